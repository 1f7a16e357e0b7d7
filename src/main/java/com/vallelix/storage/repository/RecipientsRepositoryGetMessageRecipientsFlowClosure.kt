package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.RecipientModel
import java.util.concurrent.ConcurrentHashMap

/**
 * Picks the recipients stored for one message; a message with none stored gives an empty list.
 */
internal class RecipientsRepositoryGetMessageRecipientsFlowClosure(
    private val messageEid: String,
) : suspend (ConcurrentHashMap<String, List<RecipientModel>>) -> List<RecipientModel> {
    /**
     * The lookup happens on each call, so it reflects whatever map the caller passes at that time.
     */
    override suspend fun invoke(recipientsByMessageEid: ConcurrentHashMap<String, List<RecipientModel>>): List<RecipientModel> =
        recipientsByMessageEid[messageEid] ?: emptyList()
}
