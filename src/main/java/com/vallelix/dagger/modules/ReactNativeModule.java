package com.vallelix.dagger.modules;

import android.app.Application;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.network.OkHttpClientFactory;
import com.vallelix.controller.reactnative.VallelixReactPackage;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;

/**
 * The one React Native instance of the app, with the app's own native package, and the HTTP
 * client React Native's networking uses.
 */
@Module
public class ReactNativeModule {

    private final Application application;

    public ReactNativeModule(@NonNull Application application) {
        this.application = application;
    }

    /**
     * Singleton, so every injection point gets the same instance, built once on first request with
     * this application.
     */
    @Provides
    @Singleton
    ReactInstanceManager provideReactInstanceManager() {
        return ReactInstanceManager.builder()
                .setApplication(application)
                .addPackage(new VallelixReactPackage())
                .build();
    }

    /**
     * React Native's requests go through the graph's client, with its interceptors.
     */
    @Provides
    OkHttpClientFactory provideOkHttpClientFactory(OkHttpClient okHttpClient) {
        // Returns the same injected client on every call, so React Native shares its connection
        // pool and interceptors.
        return () -> okHttpClient;
    }
}
