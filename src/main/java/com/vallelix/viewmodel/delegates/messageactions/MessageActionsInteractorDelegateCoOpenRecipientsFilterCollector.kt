/*
 * A filter step that passes a message on only when it implements HasRecipientsModel and drops all
 * others without a signal, so the later cast to HasRecipientsModel succeeds.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.MessageModel

import kotlinx.coroutines.flow.FlowCollector

class MessageActionsInteractorDelegateCoOpenRecipientsFilterCollector(
    private val downstream: FlowCollector<MessageModel>,
) : FlowCollector<MessageModel> {
    override suspend fun emit(value: MessageModel) {
        if (value is HasRecipientsModel) {
            downstream.emit(
                value,
            )
        }
    }
}
