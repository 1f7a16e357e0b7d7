/*
 * Maps each send-result triple to a conversation id. It takes the conversation eid from the triple
 * and the recipient eid from the compose model, either of which may be null, and emits whatever
 * getNewRealConversationEidOrNull returns.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.domain.ComposeMessageModel
import kotlinx.coroutines.flow.FlowCollector

class SendMessageUseCaseExecuteMap2Collector(

    private val collector: FlowCollector<String?>,

    private val sendMessageUseCase: SendMessageUseCase
) : FlowCollector<Triple<String?, String?, ComposeMessageModel>> {

    override suspend fun emit(value: Triple<String?, String?, ComposeMessageModel>) {
        val conversationEid = value.second
        val recipientEid = sendMessageUseCase.recipient(value.third)?.eid
        collector.emit(sendMessageUseCase.getNewRealConversationEidOrNull(conversationEid, recipientEid))
    }
}
