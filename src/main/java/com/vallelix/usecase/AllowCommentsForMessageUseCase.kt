/*
 * Toggles whether a message takes comments by writing the flag to the local database first and
 * then to the server. On any failure, it writes the opposite flag locally and rethrows.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AllowCommentsForMessageUseCase @Inject constructor(
    private val vallelixServiceCo: VallelixServiceCo,
    private val dbHandler: IDBHandler,
) {

    fun execute(networkEid: String, messageEid: String, isCommentable: Boolean): Flow<Unit> {
        // Nothing runs until the flow is collected, and each collection repeats the read, local
        // write and server call.
        return flow {
            val message = dbHandler.getMessage(messageEid)
            try {
                updateMessage(message, isCommentable)
                vallelixServiceCo.setMessageCommentable(
                    networkEid = networkEid,
                    messageEid = messageEid,
                    commentable = isCommentable,
                )
            } catch (e: Throwable) {
                // if it fails, revert to the previous state
                updateMessage(message, !isCommentable)
                // Rethrowing makes the collector see the failure instead of an empty completion.
                throw e
            }
        }
    }

    private fun updateMessage(message: MessageResponse?, isCommentable: Boolean) {
        // Writes only when the flag differs; a null message is still passed to addMessage, with no
        // flag set.
        if (message == null || isCommentable != message.isCommentable) {
            message?.isCommentable = isCommentable
            dbHandler.addMessage(message)
        }
    }
}
