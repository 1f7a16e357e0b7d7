/*
 * Removes the vote from a poll, then refetches the poll and overwrites the stored message with it,
 * but only when that message is already stored locally.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

class UnVotePollUseCase @Inject constructor(
    private val dbHandler: IDBHandler,
    private val pollService: PollService
) {
    suspend fun execute(networkEid: String, messageEid: String) {
        pollService.unVote(networkEid, messageEid)

        val response = pollService.getPollCo(networkEid, messageEid)
        val oldMessage = dbHandler.getMessage(response.eid)
        oldMessage?.let {
            dbHandler.addMessage(response)
        }
    }
}
