/*
 * Registers the push FirebaseMessagingService with dagger-android so that service can get member
 * injection.
 */
package com.vallelix.dagger.modules

import com.vallelix.controller.push.FirebaseMessagingService
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ServiceModule {

    @ContributesAndroidInjector
    abstract fun contributeFirebaseCloudMessaging(): FirebaseMessagingService
}
