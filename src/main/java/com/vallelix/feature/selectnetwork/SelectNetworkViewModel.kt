/*
 * Drives the network-selection screen by posting actions through postAction and folding each
 * result into a state made of one-shot events. The email and invite check results clear loading
 * and carry the who-am-I response. The decide methods turn those results into an action, which
 * navigateTo can post to produce a navigation or no-network event. Unknown results are reported
 * through the logger and leave the state unchanged.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.feature.activation.ActivateAccountUIModel
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.WhoAmIResponse
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import javax.inject.Inject

class SelectNetworkViewModel @Inject constructor(selectNetworkInteractor: SelectNetworkInteractor, private val logger: Logger) :
    CoViewModel<Action, Result, SelectNetworkState>(selectNetworkInteractor) {

    companion object {
        /**
         * Compared exactly against the first invite's invitationType. Any other value, or a
         * missing one, rules out the in-app activation path.
         */
        const val ACCOUNT_INVITATION_TYPE_PRINTABLE = "printable"
    }

    override fun stateReducer(): (SelectNetworkState, Result) -> SelectNetworkState {
        return { prevState: SelectNetworkState, result: Result ->
            when (result) {
                is SelectNetworkResults.LoadingStarted -> prevState.copy(isLoading = OneShot(result.isLoading))
                is SelectNetworkResults.OnCheckPrimaryEmailRequired -> prevState.copy(
                        onCheckEmailRequired = OneShot(result),
                        isLoading = OneShot(false)
                    )
                is SelectNetworkResults.OnCheckNetworkInvite -> prevState.copy(
                    onCheckNetworkInvite = OneShot(result),
                    isLoading = OneShot(false)
                )
                is SelectNetworkResults.OnNavigationNext -> {
                    // Unlike the check and error results, this leaves isLoading at its previous
                    // value.
                    prevState.copy(nextNavigation = OneShot(result.navigationFromSelectNetwork))
                }
                is SelectNetworkResults.OnShowNoNetworkMessage -> prevState.copy(noNetworkAvailable = OneShot(Unit))
                is SelectNetworkResults.OnError -> prevState.copy(
                    error = OneShot(result.throwable),
                    isLoading = OneShot(false)
                )
                else -> {
                    logger.report("Unhandled result: ${result::class.java.simpleName}")
                    // The unknown result's simple class name is reported. Then an equal copy of
                    // the previous state is returned, so no event fires.
                    prevState.copy()
                }
            }
        }
    }

    /**
     * The screen starts not loading, with every event empty.
     */
    override fun getDefaultState(): SelectNetworkState = SelectNetworkState(
        onCheckEmailRequired = OneShot.empty(),
        isLoading = OneShot(false),
        onCheckNetworkInvite = OneShot.empty(),
        error = OneShot.empty(),
        nextNavigation = OneShot.empty(),
        noNetworkAvailable = OneShot.empty()
    )

    fun checkPrimaryEmailRequired(network: NetworkResponse) {
        postAction(SelectNetworkAction.CheckPrimaryEmailRequired(network))
    }

    fun checkCheckNetworkInvite() {
        postAction(SelectNetworkAction.CheckNetworkInvite)
    }

    fun navigateTo(navigationNext: SelectNetworkAction) {
        postAction(navigationNext)
    }

    fun decideNavigationForPrimaryEmail(result: SelectNetworkResults.OnCheckPrimaryEmailRequired): SelectNetworkAction {
        // Confirmation is required only when the flag is on and the primary email is null or
        // empty. For example, enabled with an email of "" goes to ConfirmEmail with the network's
        // eid, name and thumbnail. Enabled with a non-empty email, or disabled with any email,
        // goes to TimeLine.
        return if (result.isEmailConfirmEnabled && result.whoAmIResponse.embedded?.user?.primaryEmail.isNullOrEmpty()) {
            SelectNetworkAction.NavigationNext(
                NavigationFromSelectNetwork.ConfirmEmail(
                    result.network.eid,
                    result.network.name,
                    result.network.emblemThumbnailUrl
                )
            )
        } else {
            SelectNetworkAction.NavigationNext(NavigationFromSelectNetwork.TimeLine)
        }
    }

    fun decideNavigationForActivateAccount(result: SelectNetworkResults.OnCheckNetworkInvite): SelectNetworkAction {
        // Only the first invite is checked. A missing embedded block or an empty list gives null
        // here, which makes both flags below false.
        val networkInvite = result.whoAmIResponse.embedded?.networkInvites?.firstOrNull()
        val isPrintableInvitation =
            networkInvite
                ?.endUserMetaData?.activateAccount?.data?.invitationType == ACCOUNT_INVITATION_TYPE_PRINTABLE
        // A null invite or null features counts as disabled, so the result falls through to
        // ShowNoNetworkMessage.
        val isFeatureAvailable = networkInvite?.features?.inAppAccountActivation ?: false
        return if (isFeatureAvailable && isPrintableInvitation) {
            SelectNetworkAction.NavigationNext(
                NavigationFromSelectNetwork.ActivateAccount(getActivateAccountDataModel(result.whoAmIResponse))
            )
        } else {
            SelectNetworkAction.ShowNoNetworkMessage
        }
    }

    /**
     * Reads the same first invite as decideNavigationForActivateAccount. requireNotNull throws
     * IllegalArgumentException if the invite's eid or profileEID is null, even though the caller
     * only checked features and invitation type.
     */
    private fun getActivateAccountDataModel(response: WhoAmIResponse): ActivateAccountUIModel {
        val networkInvite = response.embedded?.networkInvites?.firstOrNull()
        // Terms are attached only when a terms precondition is pending, and the privacy statement
        // only when a privacy precondition is pending. Otherwise each is null.
        val hasPendingPrecondition = networkInvite?.endUserMetaData?.pendingTermsAndConditionsPrecondition != null
        val pendingPrecondition = networkInvite?.endUserMetaData?.pendingPrivacyStatementPrecondition != null

        return ActivateAccountUIModel(
            networkEid = requireNotNull(networkInvite?.eid),
            networkName = networkInvite?.name,
            userProfileEid = requireNotNull(networkInvite?.endUserMetaData?.profileEID),
            firstName = response.embedded?.user?.name?.firstName,
            email = response.embedded?.user?.primaryEmail,
            thumbnail = networkInvite?.emblemThumbnailUrl,
            termsResponse = if (hasPendingPrecondition) networkInvite?.terms else null,
            privacyStatementResponse = if (pendingPrecondition) networkInvite?.privacyStatement else null
        )
    }
}
