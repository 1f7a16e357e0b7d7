/*
 * Loads a composed event draft by its eid, reads the current feature toggles once, and posts the
 * draft to the event service as a request built for the given network.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.EventService
import com.vallelix.storage.repository.event.ComposeEventRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class CreateEventUsecase @Inject constructor(
    private val eventService: EventService,
    private val composeEventRepository: ComposeEventRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) {
    suspend fun execute(
        networkEid: String,
        eventEid: String,
    ) {
        composeEventRepository.get(eventEid).also { composeEventModel ->
            val featureToggles = featureToggleRepositoryCo.getCombinedTogglesFlow().first()
            eventService.createEvent(networkEid, composeEventModel.toEventRequest(networkEid, featureToggles.separateCommentsAndReaction))
        }
    }
}
