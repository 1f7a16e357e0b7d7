/*
 * Builds the title for a comment compose screen by loading the parent message from the local
 * database and asking StringProvider for text from its type, title and author.
 */
package com.vallelix.usecase.comments

import javax.inject.Inject

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.usecase.StringProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class InitComposeCommentsUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    private val stringProvider: StringProvider
) {

    data class ComposeCommentData(
        val composeTitle: String
    )

    /**
     * Cold flow: the lookup runs again on each collection, and if no message with parentEid is
     * stored the flow completes without emitting anything.
     */
    fun execute(parentEid: String): Flow<ComposeCommentData> = flow {
        val message = dbHandler.getMessage(parentEid)
        message?.let {
            val composeTitle = stringProvider.getComposeCommentTitle(
                it.messageType,
                it.title,
                it.embedded?.author
            )
            emit(
                ComposeCommentData(
                    composeTitle = composeTitle
                )
            )
        }
    }
}
