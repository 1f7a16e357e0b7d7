/*
 * Fetches a message's edit history from the server and converts each legacy response into an
 * update, poll or comment domain model, dropping every other message type.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MessageService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.UpdateModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Returns a list of edits that the message has undergone.
 *
 * @param api                       network interface definition to communicate with server
 */
class GetEditHistoryUseCase @Inject constructor(
    private val api: MessageService,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * The server call and the mapping both run on the injected IO dispatcher.
     */
    suspend fun execute(networkId: String, messageEid: String): List<MessageModel> = withContext(ioDispatcher) {
        // A missing embedded block or message list gives an empty list, not an error; the server's
        // order is kept, minus unmapped entries.
        api.getMessageHistory(networkId, messageEid).embedded?.messages.orEmpty()
            .mapNotNull(::fromLegacy)
    }

    /**
     * Chooses the model by the messageType string; any other value returns null, which mapNotNull
     * then drops.
     */
    private fun fromLegacy(messageResponse: MessageResponse) = when (messageResponse.messageType) {
        "update" -> UpdateModel.fromLegacyMessage(messageResponse)
        "poll" -> PollModel.fromLegacyMessage(messageResponse)
        "comment" -> CommentModel.fromLegacyMessage(messageResponse)
        else -> null
    }
}
