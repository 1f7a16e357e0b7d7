/*
 * Sealed set of outcomes from handling privacy requests: loading phases, failures, loaded values
 * and confirmed flag changes.
 */
package com.vallelix.viewmodel.privacy

import com.vallelix.module.data.model.domain.UserModel

sealed class PrivacySettingsResult {
    object LoadingStarted : PrivacySettingsResult()

    object LoadingFinished : PrivacySettingsResult()

    /**
     * Carries no cause, unlike Error, which keeps the Throwable for the caller.
     */
    object LoadingFailed : PrivacySettingsResult()

    data class Error(val error: Throwable) : PrivacySettingsResult()

    /**
     * Only the show-email flag comes with loaded user settings; tracking consent arrives
     * separately.
     */
    data class UserSettingsLoaded(val isShowEmail: Boolean) : PrivacySettingsResult()

    data class TrackingConsentLoaded(val trackingConsent: UserModel.TrackingConsent) :
        PrivacySettingsResult()

    data class IsEmailShowUpdated(val isShow: Boolean) : PrivacySettingsResult()

    data class IsShareUsageDataUpdated(val isEnabled: Boolean) : PrivacySettingsResult()
}
