/*
 * If ending the poll fails, the fetch is skipped and the error is emitted. The refreshed response
 * is stored only when a message with that eid is already stored, so polls that are not held
 * locally are never added.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Completable

class EndPollUseCaseRx(
    private val dbHandler: IDBHandler,
    private val pollService: PollService,
) {

    // Ends the poll, then fetches it again to refresh the stored message
    fun execute(networkEid: String, messageEid: String): Completable = pollService.end(
        networkEid = networkEid,
        pollEid = messageEid,
    ).andThen(pollService.getPoll(networkEid, messageEid))
        .doOnSuccess { messageResponse ->
            dbHandler.getMessage(messageResponse.eid)?.let {
                dbHandler.addMessage(messageResponse)
            }
        }
        .ignoreElement()
}
