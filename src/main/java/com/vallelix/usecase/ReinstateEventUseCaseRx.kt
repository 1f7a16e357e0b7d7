/*
 * Reinstates a stored event in two forms, an RxJava Completable and a coroutine Flow, and both
 * follow the same optimistic path. Each loads the event from local storage, marks it reinstated
 * and saves it, asks the repository to reinstate it remotely, then refreshes its details from the
 * network. If the remote call fails, the local change is reverted and saved again before the error
 * is reported. If the event is not stored locally, both forms finish without error and make no
 * network call.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.message.MessageRepository
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import javax.inject.Inject

class ReinstateEventUseCaseRx @Inject constructor(
    private val dbHandler: IDBHandler,
    private val repository: MessageRepository,
    private val getEventDetailUseCase: GetEventDetailUseCase
) {

    fun execute(networkEid: String, messageEid: String): Completable =
        Completable.create { emitter ->
            val msgResponse = dbHandler.getEvent(messageEid) ?: run {
                if (!emitter.isDisposed) emitter.onComplete()
                return@create
            }

            // This runs before the remote call, so the stored copy already shows the reinstated
            // state while the request is in flight.
            updateEventPermissions(event = msgResponse, reinstate = true)

            dbHandler.addMessage(msgResponse)

            repository.reinstateEvent(
                networkEid,
                msgResponse.eid,
                {
                    // Once the server accepts the reinstatement, the detail is fetched again with
                    // UPDATE_ONLY. Completion waits for that refresh, but the fetched event itself
                    // is not emitted.
                    getEventDetailUseCase.getEventDetail(networkEid,
                        messageEid,
                        msgResponse.numRecipients,
                        CacheOptions.UPDATE_ONLY,
                        object : GetEventDetailUseCase.Listener {
                            override fun onSuccess(event: MessageResponse) {
                                if (!emitter.isDisposed) emitter.onComplete()
                            }

                            override fun onFailure(t: Throwable) {
                                // tryOnError is used so that an error arriving after the
                                // subscriber has disposed is dropped instead of being sent to the
                                // global RxJava error handler.
                                emitter.tryOnError(t)
                            }
                        }
                    )
                },
                {
                    // Undoes the optimistic change on the in-memory object and writes the
                    // restored copy back to storage.
                    updateEventPermissions(event = msgResponse, reinstate = false)
                    dbHandler.addMessage(msgResponse)
                    emitter.tryOnError(it)
                }
            )
        }

    /**
     * Coroutine counterpart of execute. The Flow emits no values and only completes or fails,
     * depending on which callback closes the channel.
     */
    fun executeCo(networkEid: String, messageEid: String): Flow<Unit> = callbackFlow {
        val msgResponse = dbHandler.getEvent(messageEid) ?: run {
            close()
            // The channel is closed before returning, so callbackFlow accepts this block ending
            // without awaitClose.
            return@callbackFlow
        }

        updateEventPermissions(event = msgResponse, reinstate = true)

        dbHandler.addMessage(msgResponse)

        repository.reinstateEvent(
            networkEid,
            msgResponse.eid,
            {
                getEventDetailUseCase.getEventDetail(networkEid,
                    messageEid,
                    msgResponse.numRecipients,
                    CacheOptions.UPDATE_ONLY,
                    object : GetEventDetailUseCase.Listener {
                        override fun onSuccess(event: MessageResponse) {
                            close()
                        }

                        override fun onFailure(t: Throwable) {
                            close(t)
                        }
                    }
                )
            },
            {
                updateEventPermissions(event = msgResponse, reinstate = false)
                dbHandler.addMessage(msgResponse)
                close(it)
            }
        )

        // This suspends the producer until a callback calls close. Without it, callbackFlow would
        // fail as soon as the block returned.
        awaitClose()
    }

    /**
     * Toggles the event between reinstated and not. The fourth Event argument is set to the
     * inverse of reinstate, and the "reinstate" token is removed from or appended to the
     * comma-separated permissions. Both event.event and permissions must be non-null, or !!
     * throws.
     */
    private fun updateEventPermissions(event: MessageResponse, reinstate: Boolean) {
        event.event = event.event!!.let {
            MessageResponse.Event(
                it.start,
                it.end,
                it.isAllDay,
                !reinstate,
                it.location,
                it.responderCounts
            )
        }

        with(event.endUserMetadata) {
            permissions = permissions!!.let {
                if (reinstate) {
                    // Example: "edit,reinstate" becomes "edit," because the comma stays, and
                    // reverting that value then gives "edit,,reinstate".
                    it.replace("reinstate", "")
                } else {
                    "$it,reinstate"
                }
            }
        }
    }
}
