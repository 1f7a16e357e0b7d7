/*
 * Handles a RemoveRecipient action by forwarding every result of the interactor's removeRecipient
 * flow to the given collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure9(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.RemoveRecipient) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.RemoveRecipient,
    ) {
        // Returns only once the removal flow completes, and any exception from that flow
        // propagates to the caller.
        collector.emitAll(interactor.removeRecipient(action))
    }
}
