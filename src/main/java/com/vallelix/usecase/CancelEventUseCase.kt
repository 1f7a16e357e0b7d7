/*
 * Marks an event message as cancelled in the local database before asking the server to cancel it.
 * On server success it refreshes the event detail with UPDATE_ONLY caching and completes the flow.
 * On server failure it puts back the earlier permissions and cancelled flag, saves the message
 * again and closes the flow with the error. The flow never emits a value, so collectors see only
 * completion or an exception.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.message.MessageRepository
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class CancelEventUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    private val repository: MessageRepository,
    private val getEventDetailUseCase: GetEventDetailUseCase
) {
    fun execute(networkEid: String, messageEid: String): Flow<Unit> =
        callbackFlow {
            // If no stored event matches messageEid, the flow completes at once without any
            // repository call.
            val message = dbHandler.getEvent(messageEid) ?: run {
                close()
                return@callbackFlow
            }
            updateEventPermissions(message, isCancelled = true)

            // Saving before the network call makes the cancelled state show locally straight away.
            dbHandler.addMessage(message)

            repository.cancelEvent(
                networkEid,
                message.eid,
                {
                    // The flow stays open until this detail refresh reports back, so completion
                    // waits for the refreshed data as well as the cancel.
                    getEventDetailUseCase.getEventDetail(
                        networkEid, messageEid, message.numRecipients, CacheOptions.UPDATE_ONLY,
                        object : GetEventDetailUseCase.Listener {
                            override fun onSuccess(response: MessageResponse) {
                                close()
                            }

                            override fun onFailure(throwable: Throwable) {
                                close(throwable)
                            }
                        }
                    )
                },
                {
                    // Revert the permission change on the event
                    updateEventPermissions(message, false)
                    dbHandler.addMessage(message)
                    close(it)
                }
            )

            // Keeps the callbackFlow alive until a callback calls close; without it the block
            // would return before the result arrives.
            awaitClose()
        }

    /**
     * Rebuilds the event with every field copied except the cancelled flag.
     */
    private fun updateEventPermissions(response: MessageResponse, isCancelled: Boolean) {
        response.apply {
            val event = event!!
            response.event = MessageResponse.Event(
                event.start,
                event.end,
                event.isAllDay,
                isCancelled,
                event.location,
                event.responderCounts
            )
            // Every "cancel" in the permissions string becomes "reinstate" when cancelling, and
            // the reverse when rolling back.
            endUserMetadata.permissions = if (isCancelled) {
                endUserMetadata.permissions!!.replace("cancel", "reinstate")
            } else {
                endUserMetadata.permissions!!.replace("reinstate", "cancel")
            }
        }
    }
}
