/*
 * Flow that, on each collect call, collects its upstream of DownloadFile actions and passes on
 * only those meeting a check, in their original order.
 */
package com.vallelix.viewmodel.delegates.messageactions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoDownloadFileInlinedFilterClosure(
    private val upstream: Flow<MessageDetailAction.DownloadFile>
) : Flow<MessageDetailAction.DownloadFile> {
    override suspend fun collect(collector: FlowCollector<MessageDetailAction.DownloadFile>) {
        // Only downloads that have a file URL are passed on
        upstream.collect {
            if (it.fileUrl != null) {
                // Emit suspends until the downstream has handled the item, so upstream waits for
                // it.
                collector.emit(it)
            }
        }
    }
}
