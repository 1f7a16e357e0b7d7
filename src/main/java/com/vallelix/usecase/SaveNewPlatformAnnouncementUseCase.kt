/*
 * Stores a platform announcement received as a websocket payload, unless the repository already
 * holds one with the same id. The payload is turned into a domain model marked not dismissed.
 * Because a repeated id skips the save, the stored announcement keeps its dismissed state. Any
 * exception is logged at debug level and swallowed, so callers never see a failure.
 */
package com.vallelix.usecase

import com.gojuno.koptional.Some
import com.vallelix.module.data.model.api.websocket.PlatformAnnouncementPayload
import com.vallelix.module.data.model.domain.PlatformAnnouncementModel
import com.vallelix.storage.repository.PlatformAnnouncementRepository
import com.vallelix.util.Logger
import javax.inject.Inject

class SaveNewPlatformAnnouncementUseCase @Inject constructor(
    private val platformAnnouncementRepository: PlatformAnnouncementRepository
) {

    fun execute(platformAnnouncementResponse: PlatformAnnouncementPayload) {
        try {
            val currentAnnouncementOptional = platformAnnouncementRepository.getPlatformAnnouncement()
            if (currentAnnouncementOptional is Some &&
                platformAnnouncementResponse.id == currentAnnouncementOptional.value.id) {
                return
            }
            platformAnnouncementRepository.save(platformAnnouncementResponse.toModel())
        } catch (e: Exception) {
            Logger.debug(TAG, "Error on saving platform announcement")
        }
    }

    /**
     * The link URL becomes the route name, and eventDate stays null when the payload has no
     * message parameters.
     */
    fun PlatformAnnouncementPayload.toModel(): PlatformAnnouncementModel {
        val eventDate = messageParameters?.date
        return PlatformAnnouncementModel(
            id = id,
            type = PlatformAnnouncementModel.Type.fromString(type),
            eventDate = eventDate,
            routeName = linkUrl,
            isDismissed = false
        )
    }

    companion object {
        private val TAG = javaClass.simpleName
    }
}
