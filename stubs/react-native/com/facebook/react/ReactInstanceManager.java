// Stand-in for React Native's ReactInstanceManager (react-android AARs are refused): builds a React context holding
// the packages' native modules and tracks the host activity; no JavaScript is loaded or run.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Application application;
        private final List<ReactPackage> packages = new ArrayList<>();

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(application, packages);
        }
    }

    private final Application application;
    private final List<ReactPackage> packages;
    private ReactContext currentReactContext;
    private boolean startedCreatingInitialContext;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return startedCreatingInitialContext;
    }

    /** Creates the context on the calling thread: there is no JavaScript bundle to load. */
    public void createReactContextInBackground() {
        startedCreatingInitialContext = true;
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            reactPackage.createViewManagers(context);
        }
        context.setNativeModules(modules);
        currentReactContext = context;
    }

    public void recreateReactContextInBackground() {
        Activity activity = currentReactContext != null ? currentReactContext.getCurrentActivity() : null;
        createReactContextInBackground();
        if (activity != null) currentReactContext.onHostResume(activity);
    }

    public void destroy() {
        currentReactContext = null;
    }

    /** Nothing is drawn into a root view: no JavaScript runs. */
    public void attachRootView(ReactRootView rootView) {
    }

    public void detachRootView(ReactRootView rootView) {
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backBtnHandler) {
        this.backBtnHandler = backBtnHandler;
        if (currentReactContext != null) currentReactContext.onHostResume(activity);
    }

    /**
     * Unlike React Native, which passes the pause on to the current context, this stub ignores it.
     */
    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (currentReactContext != null && currentReactContext.getCurrentActivity() == activity) {
            currentReactContext.onHostResume(null);
        }
        backBtnHandler = null;
    }

    /** No JavaScript can take the back press, so it goes straight to the host's default handling. */
    public void onBackPressed() {
        if (backBtnHandler != null) backBtnHandler.invokeDefaultOnBackPressed();
    }

    /** There is no developer support in the stand-in. */
    public void showDevOptionsDialog() {
    }
}
