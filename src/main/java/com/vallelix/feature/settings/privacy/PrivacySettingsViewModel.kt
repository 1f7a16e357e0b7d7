/*
 * Holds the privacy settings screen state and turns screen requests into actions. The three public
 * methods wrap their arguments in a PrivacySettingsAction and hand it to postAction from
 * CoViewModel, which was built with the interactor. Each PrivacySettingsResult is folded by
 * stateReducer into a copy of the previous state, starting from getDefaultState. The two
 * toCheckedStatus helpers map booleans and tracking consent onto the three-way CheckedStatus.
 */
package com.vallelix.feature.settings.privacy

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.privacy.PrivacySettingsAction
import com.vallelix.viewmodel.privacy.PrivacySettingsResult
import com.vallelix.viewmodel.privacy.PrivacySettingsState
import com.vallelix.viewmodel.privacy.PrivacySettingsState.CheckedStatus
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class PrivacySettingsViewModel @Inject constructor(interactor: PrivacySettingsInteractor) :
    CoViewModel<PrivacySettingsAction, PrivacySettingsResult, PrivacySettingsState>(interactor) {

    /**
     * Both switches start as UNKNOWN and the usage-data row starts hidden, so no value is claimed
     * until settings or consent are loaded.
     */
    override fun getDefaultState(): PrivacySettingsState = PrivacySettingsState(
        isLoading = false,
        isError = false,
        shareEmailStatus = CheckedStatus.UNKNOWN,
        showShareUsageData = false,
        shareUsageDataStatus = CheckedStatus.UNKNOWN,
        error = OneShot.empty()
    )

    override fun stateReducer(): (PrivacySettingsState, PrivacySettingsResult) -> PrivacySettingsState = { prevState, result ->
        when (result) {
            // Starting a load clears isError, so a retry after LoadingFailed drops the old failure
            // flag.
            PrivacySettingsResult.LoadingStarted -> prevState.copy(isLoading = true, isError = false)
            PrivacySettingsResult.LoadingFinished -> prevState.copy(isLoading = false)
            PrivacySettingsResult.LoadingFailed -> prevState.copy(isLoading = false, isError = true)
            is PrivacySettingsResult.Error -> prevState.copy(error = OneShot(result.error))
            is PrivacySettingsResult.UserSettingsLoaded -> prevState.copy(shareEmailStatus = result.isShowEmail.toCheckedStatus())
            is PrivacySettingsResult.TrackingConsentLoaded -> prevState.copy(
                showShareUsageData = result.trackingConsent != UserModel.TrackingConsent.NOT_APPLICABLE,
                shareUsageDataStatus = result.trackingConsent.toCheckedStatus()
            )
            is PrivacySettingsResult.IsEmailShowUpdated -> prevState.copy(shareEmailStatus = result.isShow.toCheckedStatus())
            is PrivacySettingsResult.IsShareUsageDataUpdated -> prevState.copy(shareUsageDataStatus = result.isEnabled.toCheckedStatus())
        }
    }

    private fun Boolean.toCheckedStatus() = if (this) CheckedStatus.CHECKED else CheckedStatus.NOT_CHECKED

    /**
     * Only ACCEPTED and DECLINED map to a definite status; any other value, NOT_APPLICABLE
     * included, becomes UNKNOWN.
     */
    private fun UserModel.TrackingConsent.toCheckedStatus() = when (this) {
        UserModel.TrackingConsent.ACCEPTED -> CheckedStatus.CHECKED
        UserModel.TrackingConsent.DECLINED -> CheckedStatus.NOT_CHECKED
        else -> CheckedStatus.UNKNOWN
    }

    /**
     * The network id is passed through unchanged; loading progress shows up later through the
     * Loading results, not here.
     */
    fun loadSettings(networkEid: String) {
        postAction(PrivacySettingsAction.LoadData(networkEid))
    }

    fun updateShareEmail(networkEid: String, show: Boolean) {
        postAction(PrivacySettingsAction.UpdateShowEmail(networkEid, show))
    }

    fun updateShareUsageData(networkEid: String, enabled: Boolean) {
        postAction(PrivacySettingsAction.UpdateShareUsageData(networkEid, enabled))
    }
}
