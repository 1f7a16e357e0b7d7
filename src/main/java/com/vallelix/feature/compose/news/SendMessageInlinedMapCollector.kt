/*
 * Maps each upstream pair to SendFinished carrying its second value, ignoring the first; for
 * example, (anything, true) emits SendFinished(true).
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

// Collector used by ComposeNewsInteractorSendMessageInlinedMapClosure
class SendMessageInlinedMapCollector(
    private val collector: FlowCollector<ComposeNewsResult>
) : FlowCollector<Pair<*, Boolean>> {
    override suspend fun emit(value: Pair<*, Boolean>) {
        collector.emit(ComposeNewsResult.SendFinished(value.second))
    }
}
