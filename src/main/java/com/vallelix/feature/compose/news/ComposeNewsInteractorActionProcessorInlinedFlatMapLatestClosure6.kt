/*
 * Passes a LoadRecipient action to the interactor's loadRecipient and relays every result of the
 * returned flow to the collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure6(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.LoadRecipient) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.LoadRecipient,
    ) {
        // Suspends until that flow completes, and a failure inside it reaches the caller.
        collector.emitAll(interactor.loadRecipient(action))
    }
}
