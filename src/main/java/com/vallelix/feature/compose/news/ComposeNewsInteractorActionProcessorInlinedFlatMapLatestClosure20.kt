/*
 * Passes a SendClicked action to the interactor's sendMessage and relays each result of the
 * returned flow to the collector, in order.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure20(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.SendClicked) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.SendClicked,
    ) {
        // Emission suspends until that flow completes or fails.
        collector.emitAll(interactor.sendMessage(action))
    }
}
