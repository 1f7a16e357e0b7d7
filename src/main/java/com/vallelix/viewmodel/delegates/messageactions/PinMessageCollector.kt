/*
 * Turns every upstream value, null included, into an optimistic pin success built from the pin
 * action's chosen date and message type, ignoring the message itself.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.coroutines.flow.FlowCollector

internal class PinMessageCollector(private val collector: FlowCollector<MessageDetailResult.PinFinished>, private val action: MessageDetailAction.PinMessage) : FlowCollector<MessageModel?> {

    override suspend fun emit(value: MessageModel?): Unit = collector.emit(
        MessageDetailResult.PinFinished(PinResult.PinOptimisticSuccess(action.chosenDate, action.messageType)),
    )
}
