/*
 * Bridges a LoadNetworkProfile action to the held interactor. Each call hands the action to
 * loadNetworkProfile and re-emits every result of that flow into the collector.
 */
package com.vallelix.feature.emailconfirmation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards a LoadNetworkProfile action to the interactor's loadNetworkProfile flow.
class EmailConfirmationInteractorActionProcessorInlinedFlatMapLatestClosure5(
    private val interactor: EmailConfirmationInteractor
) : suspend (FlowCollector<EmailConfirmationResult>, EmailConfirmationAction.LoadNetworkProfile) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<EmailConfirmationResult>,
        action: EmailConfirmationAction.LoadNetworkProfile
    ) {
        // The whole action is passed on, so whatever it carries is read by the interactor, not by
        // this class.
        collector.emitAll(
            interactor.loadNetworkProfile(action)
        )
    }
}
