/*
 * Passes a LoadDefaultRecipient action to the interactor's loadDefaultRecipient and relays every
 * result of the returned flow to the collector in order.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.LoadDefaultRecipient) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.LoadDefaultRecipient,
    ) {
        // Suspends until the interactor's flow completes.
        collector.emitAll(interactor.loadDefaultRecipient(action))
    }
}
