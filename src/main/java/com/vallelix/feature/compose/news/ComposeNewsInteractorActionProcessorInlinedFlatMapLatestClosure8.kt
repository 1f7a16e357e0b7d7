/*
 * Turns an OpenRecipientList action into exactly one OpenRecipientList result, without calling the
 * interactor.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure8 :
    suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.OpenRecipientList) -> Unit {

    /**
     * The action's contents are ignored, so every call emits the same single result and then
     * returns.
     */
    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.OpenRecipientList,
    ) {
        collector.emitAll(flowOf(ComposeNewsResult.OpenRecipientList))
    }
}
