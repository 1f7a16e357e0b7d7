/*
 * Pins a message on the server once an active user is available. Private helpers write pin state
 * into the local database: one sets the new pin and clears the previous one, the other restores
 * pin and pinner values captured beforehand.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TimelineService
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.UserRepository
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import javax.inject.Inject

class PinMessageUseCase @Inject constructor(
    private val timelineService: TimelineService,
    private val dbHandler: IDBHandler,
    private val userRepository: UserRepository,
    private val getCurrentPinnedMessageUseCase: GetCurrentPinnedMessageUseCase,
) {
    /**
     * Only the first present active user lets the request through, and the user value is not
     * passed to the service; an error from pinMessage ends the flow with that error.
     */
    fun executeCo(
        messageEid: String,
        networkEid: String,
        time: LocalDateTime?,
    ): Flow<Unit> = userRepository.getActiveUserFlow()
        .filterSome()
        .take(1)
        .map {
            timelineService.pinMessage(
                messageEid,
                networkEid,
                time
            )
        }

    private fun updatePinMessageToDatabase(
        messageEid: String,
        previousMessage: MessageResponse?,
        time: LocalDateTime?,
    ) {
        // A missing local message aborts with an exception before anything is written.
        val message = dbHandler.getMessage(messageEid) ?: throw Exception("Message should not be null")
        // A null time stays null and gives a Pinned with no time; otherwise the local date-time is
        // placed in the device's default zone.
        val time = time?.let { ZonedDateTime.of(it, ZoneId.systemDefault()) }
        message.pinned = MessageResponse.Pinned(time)
        // The pinner is set only when embedded data exists.
        message.embedded?.apply {
            pinner = dbHandler.getActiveProfileUser()
        }
        if (previousMessage == null) {
            dbHandler.addMessage(message)
        } else {
            // The previously pinned message loses its pin
            dbHandler.addMessages(listOf(message, previousMessage.clearPin()))
        }
    }

    private fun rollbackMessage(
        messageEid: String,
        pinned: MessageResponse.Pinned?,
        pinner: UserResponse?,
        previousMessage: MessageResponse?,
        previousPinned: MessageResponse.Pinned?,
        previousPinner: UserResponse?,
    ) {
        // Puts back the values the caller captured on both this message and the previously pinned
        // one, then saves them in one call.
        val message = dbHandler.getMessage(messageEid)
        message?.pinned = pinned
        message?.embedded?.pinner = pinner
        previousMessage?.pinned = previousPinned
        previousMessage?.embedded?.pinner = previousPinner
        if (previousMessage != null) {
            dbHandler.addMessages(listOf(message, previousMessage))
        } else {
            dbHandler.addMessage(message)
        }
    }
}

/**
 * Returns a copy with no pin and no pinner and leaves the receiver unchanged; a null embedded
 * stays null.
 */
fun MessageResponse.clearPin() =
    copy(
        pinned = null,
        embedded = embedded?.copy(pinner = null)
    )
