/*
 * Runs on the IO dispatcher to find the pinned message for the conversation of a given message.
 * Each recipient of the message is checked in order against pinned messages stored under its eid.
 * The result is the first pinned message whose own recipients include that eid, or null if none
 * match.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

class GetCurrentPinnedMessageUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun execute(messageEid: String) = withContext(ioDispatcher) {
        getRecipients(dbHandler.getMessage(messageEid))
            ?.firstNotNullOfOrNull { recipient ->
                dbHandler.getPinnedMessagesByContainer(recipient.eid)
                    .filterNotNull().firstOrNull { pinned ->
                        getRecipients(pinned)?.any { it.eid == recipient.eid } ?: false
                    }
            }
    }

    /**
     * A single recipient wins over the list; for example, recipient A with recipients [B, C]
     * yields [A]. A null message or embedded part yields null.
     */
    private fun getRecipients(messageResponse: MessageResponse?): List<MessageResponse.Recipient>? =
        if (messageResponse?.embedded?.recipient != null) {
            listOf(messageResponse.embedded?.recipient!!)
        } else {
            messageResponse?.embedded?.recipients
        }
}
