/*
 * Ends a poll on the server, fetches it again and updates the local copy. The update happens only
 * when the message already exists in the database, so this use case never inserts an unknown
 * message.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import javax.inject.Inject

class EndPollUseCase @Inject constructor(private val dbHandler: IDBHandler, private val pollService: PollService) {
    suspend fun execute(networkEid: String, messageEid: String) {
        pollService.end(networkEid, messageEid)

        val message: MessageResponse = pollService.getPollCo(networkEid, messageEid)

        if (dbHandler.getMessage(message.eid) != null) {
            dbHandler.addMessage(message)
        }
    }
}
