/*
 * Edits an existing poll, reusing the request-building logic inherited from PostPollUseCase, whose
 * constructor receives the compose, answers and toggle repositories. execute builds the request
 * for the message and sends the edit. It then fetches the updated poll from the server and stores
 * it locally under its container ids.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollRequest
import com.vallelix.api.webservice.PollService
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.poll.AnswersRepository
import com.vallelix.storage.repository.poll.ComposePollRepository
import javax.inject.Inject

class EditPollUseCase @Inject constructor(
    private val pollService: PollService,
    private val dbHandler: IDBHandler,
    private val getMessageContainerIds: GetMessageContainerIdsUseCase,
    pollRepository: ComposePollRepository,
    pollAnswersRepository: AnswersRepository,
    featureToggleRepositoryCo: FeatureToggleRepositoryCo
) : PostPollUseCase(
    pollRepository,
    pollAnswersRepository,
    featureToggleRepositoryCo
) {
    suspend fun execute(networkEid: String, messageEid: String) {
        val pollRequest: PollRequest = pollRequestSingle(messageEid)
        pollService.editPoll(networkEid, messageEid, pollRequest)
        // The poll is fetched again rather than built from the request, so the stored copy is what
        // the server returned after the edit.
        val message: MessageResponse = pollService.getPollCo(networkEid, messageEid)
        dbHandler.addMessage(
            message,
            *getMessageContainerIds.execute(message, networkEid)
        )
    }
}
