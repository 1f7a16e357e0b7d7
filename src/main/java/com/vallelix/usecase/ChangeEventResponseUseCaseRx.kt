/*
 * Changes the current user's RSVP to an event message optimistically. It first rewrites the stored
 * message's responder counts, audience list and own status, saves it, and then sends the change to
 * the server. On success the Completable completes; on failure the earlier read is saved back and
 * the error is emitted. If the event is not stored, it completes without doing anything.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.toMessageRsvpStatus
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.user.UserRepository
import io.reactivex.rxjava3.core.Completable

class ChangeEventResponseUseCaseRx(
    private val dbHandler: IDBHandler,
    private val messageRepository: MessageRepository,
    private val userRepository: UserRepository,
) {

    fun execute(networkEid: String, messageEid: String, response: HasEventModel.EventResponse): Completable =
        Completable.create { emitter ->
            val messageResponse: MessageResponse? = dbHandler.getEvent(messageEid)
            // Read before updateAttendingList mutates messageResponse; this is the value written
            // back when the server call fails.
            val oldMessageResponse: MessageResponse? = dbHandler.getEvent(messageEid)
            if (messageResponse != null && oldMessageResponse != null) {
                // optimistic update
                val rsvpStatus = response.toMessageRsvpStatus()
                // A null here, or at any of the helpers' !! checks, throws inside create and
                // reaches the subscriber as an error before anything is saved.
                val currentUser = userRepository.currentUser!!
                updateAttendingList(messageResponse, rsvpStatus, currentUser)
                dbHandler.addMessage(messageResponse)

                messageRepository.updateRsvpStatus(
                    MessageRepository.MessageRsvpStatusParams(networkEid, messageEid, rsvpStatus),
                    {
                        if (!emitter.isDisposed) emitter.onComplete()
                    },
                    { throwable ->
                        dbHandler.addMessage(oldMessageResponse)
                        emitter.tryOnError(throwable)
                    },
                )
            } else {
                if (!emitter.isDisposed) emitter.onComplete()
            }
        }

    private fun updateAttendingList(
        response: MessageResponse,
        status: MessageResponse.RsvpStatus,
        currentUser: UserResponse,
    ): MessageResponse {
        val oldStatus = response.endUserMetadata.rsvp!!
        val event = response.event!!
        val responderCounts = event.responderCounts
        // Moves one count from the old status to the new one, e.g. NO 1 and YES 3 become NO 0 and
        // YES 4; equal statuses leave the counts unchanged. getValue throws if a status has no
        // entry.
        responderCounts[status] = responderCounts.getValue(status).inc()
        responderCounts[oldStatus] = responderCounts.getValue(oldStatus).dec()
        updateAudienceOnRsvpStatus(response.embedded!!.audience, status, currentUser)
        response.endUserMetadata.rsvp = status
        return response
    }

    private fun updateAudienceOnRsvpStatus(
        list: MutableList<UserResponse>,
        status: MessageResponse.RsvpStatus,
        response: UserResponse,
    ) {
        val size = list.size
        val iterator = list.listIterator()
        var isAdded = false
        val newResponse = response.copy(
            meta = UserResponse.Meta(rsvp = status),
        )
        // Inserts the user's copy before the first entry whose status is null or sorts at or after
        // the new one, and drops the user's old entries. With sort values A=1, B=2, C=3, user C
        // and new value 2, [A,B,C] becomes [A,U,B,C] and then [A,U,B].
        while (iterator.hasNext()) {
            val existingResponse = list[iterator.nextIndex()]
            val rsvpStatus = existingResponse.meta?.rsvp
            val shouldBeReplaced = rsvpStatus == null || status.sortValue <= rsvpStatus.sortValue
            if (!isAdded && shouldBeReplaced) {
                iterator.add(newResponse)
                isAdded = true
            }
            iterator.next()
            if (existingResponse.eid == response.eid) iterator.remove()
        }
        // Keeps the list length. An insert with no old entry removed drops the last element. An
        // old entry removed with no insert appends the copy at the end. A user who was absent and
        // found no slot stays absent.
        if (list.size != size) {
            if (isAdded) {
                list.removeAt(list.size - 1)
            } else {
                list.add(newResponse)
            }
        }
    }
}
