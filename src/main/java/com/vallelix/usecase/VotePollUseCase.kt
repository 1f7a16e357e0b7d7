/*
 * Casts a poll vote, then fetches the poll again so that the local database and the returned model
 * reflect the vote.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

class VotePollUseCase @Inject constructor(private val pollService: PollService, private val dbHandler: IDBHandler) {

    suspend fun execute(pollEid: String?, optionEid: String?, networkEid: String?): PollModel {
        pollService.vote(pollEid, optionEid, networkEid)
        // Runs only after vote returns; if vote throws, nothing is fetched or cached.
        val messageResponse = pollService.getPollCo(networkEid, pollEid)
        dbHandler.addMessage(messageResponse)
        return PollModel.fromLegacyMessage(messageResponse)
    }
}
