/*
 * Cancels an event as a Completable: it first marks the stored copy as cancelled, then asks the
 * repository to cancel it on the server. On success it refreshes the event's details through
 * GetEventDetailUseCase with UPDATE_ONLY and completes once that refresh succeeds. If the cancel
 * call fails it restores the stored copy and signals the error. Nothing runs until the Completable
 * is subscribed.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.message.MessageRepository
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

class CancelEventUseCaseRx @Inject constructor(
    private val dbHandler: IDBHandler,
    private val repository: MessageRepository,
    private val getEventDetailUseCase: GetEventDetailUseCase
) {

    fun execute(networkEid: String, messageEid: String): Completable {
        return Completable.create { emitter ->
            val event = dbHandler.getEvent(messageEid)
            // With no stored event the Completable completes at once and no request is sent.
            if (event == null) {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
                return@create
            }

            // The stored copy is changed and saved before the request, so local state shows the
            // cancel while it is pending.
            updateEventPermissions(event, true)
            dbHandler.addMessage(event)

            repository.cancelEvent(
                networkEid,
                event.eid,
                {
                    getEventDetailUseCase.getEventDetail(
                        networkEid,
                        messageEid,
                        event.numRecipients,
                        CacheOptions.UPDATE_ONLY,
                        object : GetEventDetailUseCase.Listener {
                            override fun onSuccess(event: MessageResponse) {
                                if (!emitter.isDisposed) {
                                    emitter.onComplete()
                                }
                            }

                            // A failed refresh errors the Completable but leaves the stored copy
                            // marked as cancelled.
                            override fun onFailure(t: Throwable) {
                                // tryOnError does nothing if the subscriber has already disposed.
                                emitter.tryOnError(t)
                            }
                        }
                    )
                },
                {
                    // Rolls back the copy and writes it to the store again.
                    updateEventPermissions(event, false)
                    dbHandler.addMessage(event)
                    emitter.tryOnError(it)
                }
            )
        }
    }

    /**
     * Rebuilds the event with isCancelled as the fourth constructor argument, copying the other
     * fields, and swaps the permission word: cancelling turns every "cancel" into "reinstate",
     * undoing turns "reinstate" back into "cancel". Example: with isCancelled true, a permissions
     * string holding "cancel" ends up holding "reinstate". Both event and permissions must be
     * non-null, or the double-bang calls throw.
     */
    private fun updateEventPermissions(response: MessageResponse, isCancelled: Boolean) {
        val event = response.event!!
        response.event = MessageResponse.Event(
            event.start, event.end, event.isAllDay, isCancelled, event.location, event.responderCounts
        )
        with(response.endUserMetadata.permissions!!) {
            response.endUserMetadata.permissions = if (isCancelled) replace("cancel", "reinstate") else replace("reinstate", "cancel")
        }
    }
}
