/*
 * Builds the compose-comment title for a parent message read from the local database, and
 * completes empty when that message is not stored.
 */
package com.vallelix.usecase.comments

import com.vallelix.storage.IDBHandler
import com.vallelix.usecase.StringProvider
import io.reactivex.rxjava3.core.Maybe

class InitComposeCommentsUseCaseRx(
    private val dbHandler: IDBHandler,
    private val stringProvider: StringProvider
) {
    fun execute(parentEid: String): Maybe<ComposeCommentData> =
        Maybe.fromCallable {
            // Returning null from fromCallable makes the Maybe complete without a value instead of
            // failing.
            val message = dbHandler.getMessage(parentEid) ?: return@fromCallable null
            val composeTitle = stringProvider.getComposeCommentTitle(
                message.messageType,
                message.title,
                message.embedded?.author
            )
            ComposeCommentData(
                composeTitle = composeTitle
            )
        }

    data class ComposeCommentData(val composeTitle: String)
}
