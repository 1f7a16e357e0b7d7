package com.vallelix.viewmodel.privacy

/**
 * Failures of the privacy settings screen, carried as the cause of [PrivacySettingsResult.Error].
 */
sealed class ErrorEvent(message: String) : Exception(message) {
    /**
     * These are shared singletons, so their stack trace is the one from first use, not from each
     * failure.
     */
    object FailedToLoadUserSettings : ErrorEvent("Failed to load user settings")
    object FailedToUpdateUserSettings : ErrorEvent("Failed to update user settings")
}
