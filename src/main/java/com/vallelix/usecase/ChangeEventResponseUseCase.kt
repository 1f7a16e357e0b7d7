package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.toMessageRsvpStatus
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.user.UserRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class ChangeEventResponseUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    private val messageRepository: MessageRepository,
    private val userRepository: UserRepository
) {
    fun executeCo(networkEid: String, messageEid: String, response: HasEventModel.EventResponse): Flow<Unit> =
        callbackFlow {
            val newMessage = dbHandler.getEvent(messageEid)
            // Read twice so oldMessage stays as it was while newMessage is changed in place,
            // giving onError a copy to restore.
            val oldMessage = dbHandler.getEvent(messageEid)

            if (newMessage == null || oldMessage == null) {
                this.close()
                return@callbackFlow
            }

            val rsvpStatus = response.toMessageRsvpStatus()
            val updatedMessage =
                updateAttendingList(newMessage, rsvpStatus, userRepository.currentUser!!)
            // The change is written before the request; onError writes oldMessage back, not an
            // undo of the counts.
            dbHandler.addMessage(updatedMessage)

            val params = MessageRepository.MessageRsvpStatusParams(networkEid, messageEid, rsvpStatus)
            messageRepository.updateRsvpStatus(
                params,
                {
                    close()
                },
                {
                    // Roll back our change by setting the original object back to the DB
                    dbHandler.addMessage(oldMessage)
                    close(it)
                }
            )
            awaitClose()
        }

    private fun updateAttendingList(
        message: MessageResponse,
        newRsvp: MessageResponse.RsvpStatus,
        currentUserResponse: UserResponse
    ): MessageResponse = message.apply {
        // Adjust RSVP-response counts based on old and new response
        val oldRsvp = endUserMetadata.rsvp!!
        // Moves one count from the old reply to the new one, e.g. going from 3 to 5 with old 2 and
        // new 4 gives 1 and 5. getValue throws if either status has no entry.
        event!!.responderCounts.apply {
            set(newRsvp, getValue(newRsvp) + 1)
            set(oldRsvp, getValue(oldRsvp) - 1)
        }

        // Add/remove user from appropriate lists
        val embedded = embedded!!
        updateAudienceOnRsvpStatus(embedded.audience, newRsvp, currentUserResponse)
        endUserMetadata.rsvp = newRsvp
    }

    private fun updateAudienceOnRsvpStatus(
        audience: MutableList<UserResponse>,
        newAudienceRsvp: MessageResponse.RsvpStatus,
        currentUserResponse: UserResponse
    ) {
        // The audience list keeps its length: adding ourselves is balanced by removing our old
        // entry or the last one.
        val oldSize = audience.size
        val listIterator = audience.listIterator()

        var hasAddedNewUsers = false
        val myself =
            currentUserResponse.copy(meta = UserResponse.Meta(newAudienceRsvp))

        // Iterate through list, and add ourselves at correct place in list
        // based on the responseSortValue
        while (listIterator.hasNext()) {
            // Read by index before next() because the iterator may have just inserted before this
            // element.
            val current = audience[listIterator.nextIndex()]
            // Entries without a status count as not less important, so we are placed before them.
            val isNotLessImportant =
                current.meta?.rsvp?.run {
                    newAudienceRsvp.sortValue <= sortValue
                } ?: true

            // If we haven't added ourselves to the list yet and
            // we've found a rsvp-response that is 'less important',
            // we know we should insert ourselves
            if (hasAddedNewUsers.not() && isNotLessImportant) {
                // Inserts before the current element; the iterator then points at it, so next()
                // still returns current.
                listIterator.add(myself)
                hasAddedNewUsers = true
            }

            // Keep iterating
            listIterator.next()

            // If we found ourselves, remove existing entry
            if (current.eid == currentUserResponse.eid) {
                // Drops our previous entry so we are listed at most once.
                listIterator.remove()
            }
        }

        // If the size changed and we added ourselves in the middle of the list,
        // remove the last entry to maintain previous size
        if (audience.size != oldSize) {
            // If we were inserted but had no old entry, the list grew by one and the tail entry is
            // dropped. If nothing was inserted, our old entry was removed, so we go at the end.
            if (hasAddedNewUsers) {
                audience.removeAt(audience.size - 1)
            } else {
                // add ourselves at the end of the list if nobody else has same or 'less importance'
                audience.add(myself)
            }
        }
    }
}
