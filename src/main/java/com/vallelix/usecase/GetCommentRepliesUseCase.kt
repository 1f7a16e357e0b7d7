/*
 * Fetches one page of replies to a comment from the message service and stores it in the database.
 * It reports whether a full page came back.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MessageService
import com.vallelix.storage.IDBHandler

class GetCommentRepliesUseCase @Inject constructor(
    private val api: MessageService,
    private val dbHandler: IDBHandler
) {
    suspend fun execute(
        networkId: String,
        parentEid: String,
        commentEid: String,
        offset: Int,
        limit: Int = LIMIT
    ): Boolean {
        // Both the parent id and the parent comment id are sent as query parameters, which narrows
        // the result to the replies of one comment.
        val queryParams =
            mutableMapOf(
                PARENT to parentEid,
                PARENT_COMMENT_EID to commentEid
            )

        val response = api.getMessages(networkId, offset, limit, queryParams)
        val messages = response.embedded?.messages.orEmpty()

        // The first page (offset 0) goes through saveComments keyed by commentEid, while later
        // pages are added through addMessages.
        if (offset == 0) {
            dbHandler.saveComments(messages, commentEid)
        } else {
            dbHandler.addMessages(messages)
        }

        // True when the page is full, which means more replies may exist; with limit 10, 10
        // messages give true and 7 give false.
        return messages.size.toString() == limit.toString()
    }

    private companion object {
        const val LIMIT = 10
        const val PARENT = "parent"
        const val PARENT_COMMENT_EID = "parentCommentEID"
    }
}
