/*
 * Posts a composed poll to the server, refetches the created poll as a message, and stores it
 * locally under the container ids computed for it. The steps run strictly in sequence, and an
 * exception from any call stops the rest, so nothing is stored unless creation and refetch both
 * succeed.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.PollService
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.poll.AnswersRepository
import com.vallelix.storage.repository.poll.ComposePollRepository
import javax.inject.Inject

class CreatePollUseCase @Inject constructor(
    private val pollService: PollService,
    pollRepository: ComposePollRepository,
    private val dbHandler: IDBHandler,
    private val getMessageContainerIds: GetMessageContainerIdsUseCase,
    featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    pollAnswersRepository: AnswersRepository
) : PostPollUseCase(pollRepository, pollAnswersRepository, featureToggleRepositoryCo) {

    suspend fun execute(networkEid: String, pollRequestEid: String) {
        val pollRequest = pollRequestSingle(pollRequestEid)
        val simplePollResponse = pollService.createPoll(networkEid, pollRequest)
        // Only the eid from the create response is used, to fetch the poll in the form the id
        // lookup and addMessage take.
        val messageResponse = pollService.getPollCo(networkEid, simplePollResponse.eid)
        val ids = getMessageContainerIds.execute(messageResponse, networkEid)
        dbHandler.addMessage(messageResponse, *ids)
    }
}
