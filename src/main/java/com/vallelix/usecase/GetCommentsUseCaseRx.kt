/*
 * Fetches one page of replies to a parent message, stores it, and emits whether another page may
 * follow; offset zero goes to saveComments, later offsets go to addMessages.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Single

class GetCommentsUseCaseRx(
    private val api: MessageService,
    private val dbHandler: IDBHandler,
) {

    fun execute(networkId: String, parentEid: String, offset: Int, limit: Int = 10): Single<Boolean> {
        return api.getMessages(
            networkEid = networkId,
            offset = offset,
            limit = limit,
            parameters = mapOf("parent" to parentEid)
        ).flatMap { response ->
            Single.fromCallable {
                val comments = response.embedded?.messages.orEmpty()
                if (offset == 0) {
                    dbHandler.saveComments(comments, parentEid)
                } else {
                    dbHandler.addMessages(comments)
                }
                // A full page (10 of 10) gives true, and a short one (7 of 10) gives false.
                comments.size == limit
            }
        }
    }
}
