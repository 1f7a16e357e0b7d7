/*
 * Registers LocaleChangeReceiver with dagger-android so that receiver can get member injection.
 */
package com.vallelix.dagger.modules

import com.vallelix.receiver.LocaleChangeReceiver
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class BroadcastReceiverModule {

    @ContributesAndroidInjector
    abstract fun contributeLocaleChangeReceiver(): LocaleChangeReceiver
}
