/*
 * Sealed set of requests: load privacy data, or set the share-usage-data or show-email flag, each
 * keyed by a networkEid.
 */
package com.vallelix.viewmodel.privacy

sealed class PrivacySettingsAction {
    data class LoadData(val networkEid: String) : PrivacySettingsAction()
    data class UpdateShareUsageData(
        val networkEid: String,
        val isChecked: Boolean
    ) : PrivacySettingsAction()

    data class UpdateShowEmail(
        val networkEid: String,
        val isShow: Boolean
    ) : PrivacySettingsAction()
}
