/*
 * Duplicates a message through the delegate's duplicateNewsUseCase, then emits MessageDuplicated
 * on the collector. Only NEWS messages are handled, and any other type throws
 * UnsupportedOperationException before anything is emitted.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.coroutines.flow.FlowCollector

internal class MessageActionsInteractorDelegateDuplicateMessageClosure(
    private val action: MessageDetailAction.DuplicateMessage,
    private val delegate: MessageActionsInteractorDelegate
) : suspend (FlowCollector<MessageDetailResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<MessageDetailResult>) {
        when (action.messageType) {
            MessageModel.Type.NEWS -> delegate.duplicateNewsUseCase.execute(action.networkEid, action.messageEid)
            else -> throw UnsupportedOperationException("missing duplicate implementation for ${action.messageType.name}.")
        }
        // This is reached only after execute returns, so a use case that throws emits nothing
        // here.
        collector.emit(MessageDetailResult.MessageDuplicated)
    }
}
