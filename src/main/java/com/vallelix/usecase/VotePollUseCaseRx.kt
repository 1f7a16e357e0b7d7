/*
 * Casts a vote for one answer, fetches the poll again, saves it locally even if it was not stored
 * before, and emits it as a PollModel.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Single

class VotePollUseCaseRx(
    private val pollService: PollService,
    private val dbHandler: IDBHandler
) {
    fun execute(networkEid: String, messageEid: String, answerEid: String): Single<PollModel> {
        // Saving runs before the mapping, so a failed conversion still leaves the fetched poll
        // stored.
        return pollService.vote(networkEid = networkEid, pollEid = messageEid, answerEid = answerEid)
            .andThen(pollService.getPoll(networkEid, messageEid))
            .doOnSuccess { response ->
                dbHandler.addMessage(response)
            }
            .map { response ->
                PollModel.fromLegacyMessage(response)
            }
    }
}
