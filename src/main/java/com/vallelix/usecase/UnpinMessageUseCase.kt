/*
 * Unpins a message optimistically. Once an active user value arrives, it saves the current pin
 * data, clears the pin in the local database and then asks the timeline service to unpin. If the
 * server call throws, the saved pin data is written back and the error is rethrown to the
 * collector. The returned flow emits Unit at most once.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TimelineService
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class UnpinMessageUseCase @Inject constructor(
    private val timelineService: TimelineService,
    private val dbHandler: IDBHandler,
    private val userRepository: UserRepository,
) {
    // Clears the pin locally first and restores it when the server call fails.
    fun executeCo(messageEid: String, networkEid: String): Flow<Unit> {
        // Because of take(1), the unpin runs once, for the first value that passes filterSome, and
        // later user emissions are ignored.
        return userRepository.getActiveUserFlow().filterSome().take(1).map {
            val message = dbHandler.getMessage(messageEid)
            // The pin and its pinner are captured before the local clear, because rollbackMessage
            // needs them to restore the old state.
            val backupMessage = message?.pinned
            val backupUser = message?.embedded?.pinner
            updatePinMessageToDatabase(messageEid)
            try {
                timelineService.unPinFromTimeline(networkEid, messageEid)
            } catch (e: Throwable) {
                rollbackMessage(messageEid, backupMessage, backupUser)
                // Rethrowing after rollback means the collector still sees the failure, and the
                // database already shows the pin again.
                throw e
            }
            Unit
        }
    }

    private fun rollbackMessage(messageEid: String, backupMessage: MessageResponse.Pinned?, backupUser: UserResponse?) {
        // Rollback reads the message again from the database and overwrites only the pin and
        // pinner fields on that copy.
        val message = dbHandler.getMessage(messageEid)
        message?.pinned = backupMessage
        message?.embedded?.pinner = backupUser
        dbHandler.addMessage(message)
    }

    private fun updatePinMessageToDatabase(messageEid: String) {
        // A missing message throws here, before the server call, so the flow fails with nothing to
        // roll back.
        val message = dbHandler.getMessage(messageEid) ?: throw Exception("Message should not be null")
        val messageWithUnpinned = message.clearPin()
        dbHandler.addMessage(messageWithUnpinned)
    }
}
