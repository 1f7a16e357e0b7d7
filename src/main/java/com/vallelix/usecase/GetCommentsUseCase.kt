/*
 * Fetches one page of comments on a post, with the post given as the parent filter, and stores it
 * in the database. It returns whether the page was full, so callers can decide whether to load
 * more.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MessageService
import com.vallelix.storage.IDBHandler

class GetCommentsUseCase @Inject constructor(
    private val api: MessageService,
    private val dbHandler: IDBHandler
) {
    suspend fun execute(
        networkEid: String,
        postEid: String,
        offset: Int,
        limit: Int = LIMIT
    ): Boolean {
        val queryParams =
            mapOf(
                "parent" to postEid
            )

        val response = api.getMessages(networkEid, offset, limit, queryParams)
        val comments = response.embedded?.messages.orEmpty()

        // Offset 0 saves the page through saveComments under postEid, while later offsets add
        // messages through addMessages.
        if (offset == 0) {
            dbHandler.saveComments(comments, postEid)
        } else {
            dbHandler.addMessages(comments)
        }

        // A missing embedded block counts as zero comments, so the result is false unless limit is
        // 0.
        return comments.size.toString() == limit.toString()
    }

    private companion object {
        const val LIMIT = 10
    }
}
