/*
 * A Flow that collects its upstream through a PreviewFileFlowCollector, so each upstream value
 * becomes a navigation result built from the fixed action, not from the emitted value.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegatePreviewFileInlinedMapClosure(
    private val upstream: Flow<MessageDetailAction.PreviewFile>,
    private val action: MessageDetailAction.PreviewFile,
) : Flow<MessageDetailResult.Navigation> {
    override suspend fun collect(collector: FlowCollector<MessageDetailResult.Navigation>) {
        upstream.collect(PreviewFileFlowCollector(collector, action))
    }
}
