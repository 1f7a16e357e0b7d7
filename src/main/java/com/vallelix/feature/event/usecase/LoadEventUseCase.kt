/*
 * Fetches one message from the web service and stores it through the database handler. The request
 * waits for the response, and any failure from the service skips the save and reaches the caller.
 */
package com.vallelix.feature.event.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.message.MessageRepository
import javax.inject.Inject

class LoadEventUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    private val messageEmbedProvider: MessageDetailEmbedProvider,
    private val messageService: MessageService
) {
    suspend fun executeCo(
        networkEid: String,
        messageEid: String,
        messageId: Int,
    ) {
        // The embed query map comes from messageId and the EVENT flag, so the request asks for the
        // embeds chosen for EVENT.
        val embed = messageEmbedProvider.getEmbed(messageId, MessageRepository.MessageEmbedFlag.EVENT)
        val response = messageService.getMessageCo(
            networkEid = networkEid,
            messageEid = messageEid,
            queryMap = embed
        )
        dbHandler.addMessage(response)
    }
}
