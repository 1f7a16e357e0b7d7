/*
 * Removes the user's vote on a poll, then fetches the poll again and saves it only if that message
 * is already stored locally.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Completable

class UnVotePollUseCaseRx(
    private val dbHandler: IDBHandler,
    private val pollService: PollService
) {
    fun execute(networkEid: String, messageEid: String): Completable {
        // The poll is fetched only after the unvote completes, and an error from either call ends
        // the Completable with that error.
        return pollService.unVote(networkEid = networkEid, pollEid = messageEid)
            .andThen(pollService.getPoll(networkEid, messageEid))
            .doOnSuccess { response ->
                // Only refresh the poll if it is already stored locally
                if (dbHandler.getMessage(response.eid) != null) {
                    dbHandler.addMessage(response)
                }
            }
            .ignoreElement()
    }
}
