/*
 * Declares a Dagger-Android binding from a messaging-service subcomponent factory to
 * AndroidInjector.Factory, so the service instance can be member-injected; the private constructor
 * keeps the holder class from being instantiated.
 */
package com.vallelix.dagger.modules;

import dagger.android.AndroidInjector;

public abstract class ServiceModule_ContributeFirebaseCloudMessaging {
    private ServiceModule_ContributeFirebaseCloudMessaging() {
    }

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            FirebaseMessagingServiceSubcomponent.Factory builder);

    public interface FirebaseMessagingServiceSubcomponent extends AndroidInjector {
        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
