/*
 * Passes through only the PreviewFile actions whose fileUrl is non-null, in their original order,
 * and collects the wrapped flow afresh on each collect call.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegatePreviewFileInlinedFilterClosure(
    private val flow: Flow<MessageDetailAction.PreviewFile>
) : Flow<MessageDetailAction.PreviewFile> {

    override suspend fun collect(collector: FlowCollector<MessageDetailAction.PreviewFile>) {
        flow.collect(object : FlowCollector<MessageDetailAction.PreviewFile> {
            override suspend fun emit(value: MessageDetailAction.PreviewFile) {
                // Actions with a null fileUrl are dropped silently, and no error result is emitted
                // for them.
                if (value.fileUrl != null) {
                    collector.emit(value)
                }
            }
        })
    }
}
