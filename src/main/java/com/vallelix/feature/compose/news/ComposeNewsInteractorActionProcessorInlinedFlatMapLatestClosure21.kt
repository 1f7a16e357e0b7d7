/*
 * Routes a header image action to the interactor's coverImageInteractor, whose actionProcessor
 * takes a flow of actions, so the single action is first wrapped in a one-element flow.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.header.HeaderImageAction
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * The collector is typed on the general Result rather than ComposeNewsResult, since the cover
 * image processor's output is forwarded as it is.
 */
class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure21(
    private val interactor: ComposeNewsInteractor,
) : suspend (FlowCollector<Result>, HeaderImageAction) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Result>,
        action: HeaderImageAction,
    ) {
        // Each result from the processor goes straight to the collector, and the call returns once
        // that flow completes.
        collector.emitAll(interactor.coverImageInteractor.actionProcessor(flowOf(action)))
    }
}
