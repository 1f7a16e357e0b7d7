/*
 * Connects UI requests to the interactor and folds its results into router state. openApp posts a
 * NavigateToApp action. The reducer turns each AppLoaded into a one-shot navigation event and each
 * Error into a one-shot error.
 */
package com.vallelix.feature.moremenu.navigation.apps

import javax.inject.Inject

import com.vallelix.api.ApiJsonResponseParsers
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.module.data.model.domain.ApplicationModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class ExternalAppRouterViewModel @Inject constructor(
        interactor: ExternalAppRouterInteractor
) : CoViewModel<ExternalAppRouterAction, ExternalAppRouterResult, ExternalAppRouterState>(interactor) {
    override fun getDefaultState(): ExternalAppRouterState =
            ExternalAppRouterState(
                    navigateTo = OneShot.empty(),
                    error = OneShot.empty()
            )

    /**
     * copy replaces only the field matching the result. For example, an Error arriving after an
     * AppLoaded leaves the earlier navigateTo value in the state.
     */
    override fun stateReducer() = { prevState: ExternalAppRouterState, result: ExternalAppRouterResult ->
        when (result) {
            is ExternalAppRouterResult.AppLoaded ->
                prevState.copy(navigateTo = OneShot(NavigateToExternalApp(
                        name = result.app.name,
                        entry = result.app.toNavigationEntryModel(),
                        networkEid = result.networkEid
                )))
            is ExternalAppRouterResult.Error -> prevState.copy(error = OneShot(result.error))
        }
    }

    fun openApp(appEid: String) = postAction(ExternalAppRouterAction.NavigateToApp(appEid))

    /**
     * Builds the navigation entry from the app's raw entry and eid using the shared API response
     * parser.
     */
    private fun ApplicationModel.toNavigationEntryModel(): AppEntry =
            ApiJsonResponseParsers.getAppEntry(this.entry, this.eid)
}
