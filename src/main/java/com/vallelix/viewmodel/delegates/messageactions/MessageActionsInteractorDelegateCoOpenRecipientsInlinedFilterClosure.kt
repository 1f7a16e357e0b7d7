/*
 * A filter stage over MessageModel values. Collecting it runs the upstream through the recipients
 * filter collector, so downstream sees only messages that have recipients.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoOpenRecipientsInlinedFilterClosure(
    private val upstream: Flow<MessageModel>,
) : Flow<MessageModel> {
    override suspend fun collect(collector: FlowCollector<MessageModel>) {
        upstream.collect(MessageActionsInteractorDelegateCoOpenRecipientsFilterCollector(collector))
    }
}
