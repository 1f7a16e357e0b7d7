/*
 * Keeps the locally stored platform announcement in step with the "platform_announcement" channel
 * of the NotificationBus. Each message either clears the stored announcement or is parsed with
 * Gson into a payload and handed to the save use case. Both subscribe and unsubscribe pass the
 * same listener object.
 */
package com.vallelix.service

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.vallelix.module.data.model.api.websocket.PlatformAnnouncementPayload
import com.vallelix.storage.repository.PlatformAnnouncementRepository
import com.vallelix.usecase.SaveNewPlatformAnnouncementUseCase
import com.vallelix.util.Logger
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlatformAnnouncementService @Inject constructor(
    private val notificationBus: NotificationBus,
    private val platformAnnouncementRepository: PlatformAnnouncementRepository,
    private val saveNewPlatformAnnouncementUseCase: SaveNewPlatformAnnouncementUseCase,
    private val gson: Gson
) {
    /**
     * Held as one instance so unsubscribe removes the exact listener that subscribe added.
     */
    private val channelListener =
        object : NotificationBus.ChannelListener {
            override fun onNotification(data: JSONObject) {
                // In org.json, isNull is true for a missing key or an explicit null, so a message
                // lacking either field clears the announcement.
                if (data.isNull("id") || data.isNull("type")) {
                    clearLocalAnnouncement()
                } else {
                    saveAnnouncement(data)
                }
            }
        }

    private fun clearLocalAnnouncement() {
        platformAnnouncementRepository.clear()
    }

    private fun saveAnnouncement(data: JSONObject) {
        try {
            val announcementPayload =
                gson.fromJson(data.toString(), PlatformAnnouncementPayload::class.java)
            saveNewPlatformAnnouncementUseCase.execute(announcementPayload)
        } catch (e: JsonSyntaxException) {
            Logger.reportWarning(TAG, "Unexpected message received by Emitter", e)
        }
    }

    fun subscribe() {
        notificationBus.subscribe("platform_announcement", channelListener)
    }

    fun unsubscribe() {
        notificationBus.unsubscribe("platform_announcement", channelListener)
    }

    companion object {
        private val TAG = this::class.java.simpleName
    }
}
