/*
 * Passes an AttachMediaClicked action to the interactor's attachMediaClicked and relays every
 * result of the returned flow to the collector, in order.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure19(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.AttachMediaClicked) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.AttachMediaClicked,
    ) {
        // Suspends until that flow completes, and any exception it throws reaches the caller.
        collector.emitAll(interactor.attachMediaClicked(action))
    }
}
