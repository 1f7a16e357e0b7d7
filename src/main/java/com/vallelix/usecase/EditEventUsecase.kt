/*
 * Sends a locally composed edit of an event to the server, then reloads that event. execute reads
 * the stored draft by message id, takes the current combined feature toggles and builds the
 * request. It sends the request through EventService.editEvent and only then calls
 * LoadEventUseCase, so the reload starts after the edit call returns.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.EventService
import com.vallelix.feature.event.usecase.LoadEventUseCase
import com.vallelix.storage.repository.event.ComposeEventRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class EditEventUsecase @Inject constructor(
    private val eventService: EventService,
    private val composeEventRepository: ComposeEventRepository,
    private val loadEventUseCase: LoadEventUseCase,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    suspend fun execute(networkEid: String, messageEid: String) {
        val event = composeEventRepository.get(messageEid)
        // first() takes only the current toggle snapshot, so a later toggle change does not alter
        // this request.
        val combinedToggles = featureToggleRepositoryCo.getCombinedTogglesFlow().first()
        val eventRequest = event.toEventRequest(
            networkEid,
            combinedToggles.separateCommentsAndReaction
        )
        eventService.editEvent(networkEid, messageEid, eventRequest)
        // The reload gets the recipient count taken from the request that was just sent.
        loadEventUseCase.executeCo(networkEid, messageEid, eventRequest.recipients.size)
    }
}
