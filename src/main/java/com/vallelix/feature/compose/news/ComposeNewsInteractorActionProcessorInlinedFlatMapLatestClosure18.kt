/*
 * Turns a ToggleAttachMenuVisibility action into exactly one ToggleAttachMenuVisibility result
 * that carries the same visible flag, with no interactor involved.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure18 :
    suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.ToggleAttachMenuVisibility) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.ToggleAttachMenuVisibility,
    ) {
        // flowOf emits that single result and completes, so emitAll returns right after forwarding
        // it.
        collector.emitAll(
            flowOf(ComposeNewsResult.ToggleAttachMenuVisibility(action.visible)),
        )
    }
}
