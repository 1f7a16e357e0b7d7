/*
 * Locks or unlocks a poll message on the server, then fetches the poll again and writes the
 * returned message into the database, in Rx and suspend forms. The fetch starts only after the
 * lock call succeeds, and an error in either step ends the chain without a write.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

class LockPollUseCaseRx @Inject constructor(
    private val dbHandler: IDBHandler,
    private val pollService: PollService
) {
    fun execute(networkEid: String, messageEid: String, lock: Boolean): Completable {
        val completable = if (lock) {
            pollService.lock(networkEid, messageEid)
        } else {
            pollService.unlock(networkEid, messageEid)
        }
        // andThen subscribes to getPoll only after the lock Completable completes; ignoreElement
        // drops the message so callers see completion alone.
        return completable.andThen(pollService.getPoll(networkEid, messageEid)).doOnSuccess { messageResponse ->
            dbHandler.addMessage(messageResponse)
        }.ignoreElement()
    }

    suspend fun executeCo(networkEid: String, messageEid: String, lock: Boolean) {
        if (lock) {
            pollService.lockCo(networkEid, messageEid)
        } else {
            pollService.unlockCo(networkEid, messageEid)
        }
        val messageResponse = pollService.getPollCo(networkEid, messageEid)
        dbHandler.addMessage(messageResponse)
    }
}
