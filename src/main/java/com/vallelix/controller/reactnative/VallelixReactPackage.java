/*
 * Registers the app's native parts with React Native: one progress-bar view manager, plus nine
 * native modules all built on the same application context. It also offers static helpers to check
 * whether a React instance has a context, to tear the instance down, and to create or recreate its
 * context.
 */
package com.vallelix.controller.reactnative;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.vallelix.VallelixApplication;
import com.vallelix.VallelixApplication.Companion.ApplicationMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VallelixReactPackage implements ReactPackage {

    private static final String TAG = ReactPackage.class.getSimpleName();

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new HorizontalProgressBarManager());
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(
                new ReactActivityManager(reactContext),
                new ReactBroadcastManager(reactContext),
                new ReactBadgeService(reactContext),
                new ReactEmitterSocket(reactContext),
                new ReactFileUtils(reactContext),
                new ReactDateUtils(reactContext),
                new ReactNotificationBus(reactContext),
                new ReactVallelixApi(reactContext),
                new ReactVallelixContext(reactContext));
    }

    public static boolean isReactContextCreated(ReactInstanceManager instance) {
        // The context is non-null only after creation has finished, so a build still in progress
        // counts as not created.
        return instance.getCurrentReactContext() != null;
    }

    /**
     * Does nothing when no context exists or in TESTING mode. Otherwise it clears the caches of
     * three modules and then destroys the instance.
     */
    public static void destroyReactInstance(ReactInstanceManager instance, ApplicationMode mode) {
        ReactContext reactContext = instance.getCurrentReactContext();
        if (reactContext == null) {
            return;
        }

        if (mode == ApplicationMode.TESTING) {
            return;
        }

        // clean caches
        reactContext.getNativeModule(ReactVallelixApi.class).destroy();
        // The modules are destroyed before instance.destroy(), while the context can still hand
        // them out.
        reactContext.getNativeModule(ReactEmitterSocket.class).destroy();
        reactContext.getNativeModule(ReactNotificationBus.class).destroy();
        instance.destroy();
    }

    public static void recreateReactContext(ReactInstanceManager instance) {
        // The first build must use createReactContextInBackground; recreating is used only once
        // initial creation has started.
        if (!instance.hasStartedCreatingInitialContext()) {
            instance.createReactContextInBackground();
        } else {
            instance.recreateReactContextInBackground();
        }
    }
}
