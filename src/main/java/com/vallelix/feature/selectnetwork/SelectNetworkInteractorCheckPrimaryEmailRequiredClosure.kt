/*
 * Emits a loading result, fetches the current user, and then emits the action's network, that user
 * and an email-activation flag.
 */
package com.vallelix.feature.selectnetwork

import kotlinx.coroutines.flow.FlowCollector

internal class SelectNetworkInteractorCheckPrimaryEmailRequiredClosure(
    private val action: SelectNetworkAction.CheckPrimaryEmailRequired,
    private val interactor: SelectNetworkInteractor
) : suspend (FlowCollector<SelectNetworkResults>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SelectNetworkResults>) {
        // Loading goes out first, so if the user lookup throws, this is the only result emitted.
        collector.emit(value = SelectNetworkResults.LoadingStarted(true))
        val network = action.network
        val whoAmI = interactor.getWhoAmIUseCase.execute("user,users.avatar")
        val networkFeatures = action.network.features
        // A null features object or a null primaryEmailActivation gives false, and only an
        // explicit true gives true.
        collector.emit(
            SelectNetworkResults.OnCheckPrimaryEmailRequired(
                network,
                whoAmI,
                networkFeatures?.primaryEmailActivation == true
            )
        )
    }
}
