/*
 * Suspending counterpart of the comment toggle for reactions: it writes the flag locally, calls
 * the server, and on failure writes the opposite flag and rethrows.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler

class AllowReactionsForMessageUseCase @Inject constructor(
    private val vallelixServiceCo: VallelixServiceCo,
    private val dbHandler: IDBHandler,
) {

    suspend fun execute(networkEid: String, messageEid: String, isReactable: Boolean) {
        val message = dbHandler.getMessage(messageEid)
        try {
            updateMessage(message, isReactable)
            vallelixServiceCo.setMessageReactable(
                networkEid = networkEid,
                messageEid = messageEid,
                reactable = isReactable,
            )
        } catch (e: Throwable) {
            // if it fails, revert to the previous state
            updateMessage(message, !isReactable)
            // Rethrowing lets the caller handle the server failure after the local flag is reset.
            throw e
        }
    }

    private fun updateMessage(message: MessageResponse?, isReactable: Boolean) {
        // Writes only when the flag differs; a null message is still passed to addMessage, with no
        // flag set.
        if (message == null || isReactable != message.isReactable) {
            message?.isReactable = isReactable
            dbHandler.addMessage(message)
        }
    }

}
