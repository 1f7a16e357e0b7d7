/*
 * Fetches one page of news messages for a network from the message service, stores them through
 * the database handler, and reports whether the page came back full.
 */
package com.vallelix.usecase.news

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.HasStatusModel
import com.vallelix.module.data.model.domain.toMessageStatus
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

class FetchAndStoreNewsUseCase @Inject constructor(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler
) {

    suspend fun execute(
        networkId: String,
        offset: Int,
        status: HasStatusModel.Status?,
        dateBefore: String?
    ): Boolean {
        // A null status still sends the status key, with an empty value.
        val params = mutableMapOf(
            "type" to "news",
            "status" to (status?.toMessageStatus()?.value ?: "")
        ).apply {
            dateBefore?.let { this["date_before"] = it }
        }

        val messagesResponse = messageService.getMessages(networkId, offset, PAGE_LIMIT, params)
        val messagesQueryResponse = messagesResponse.messages
        dbHandler.addMessages(messagesQueryResponse)
        // A full page suggests more may follow: 10 messages gives true, 7 gives false.
        return messagesQueryResponse.size >= PAGE_LIMIT
    }

    companion object {
        private const val PAGE_LIMIT = 10
    }
}
