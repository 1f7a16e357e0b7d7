/*
 * Adds the Mixpanel and Firebase implementations to a Dagger set of Analytics, so whatever injects
 * that set receives both.
 */
package com.vallelix.usecase.kvi

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

/**
 * The analytics providers AnalyticsWrapper fans out to.
 */
@Module
abstract class AnalyticsModule {

    @Binds
    @IntoSet
    abstract fun bindMixpanelAnalytics(analytics: MixpanelAnalyticsImpl): Analytics

    @Binds
    @IntoSet
    abstract fun bindFirebaseAnalytics(analytics: FirebaseAnalyticsImpl): Analytics
}
