/*
 * Turns bus notifications for the stored account into typed journey payloads. One ChannelConsumer
 * per account id is cached in consumerMap, so connect, disconnect and getUpdatesFlow hand the bus
 * the same object. Collectors receive each JSON message parsed by Gson, kept only if it matches
 * the requested event.
 */
package com.vallelix.feature.journeys.menu

import com.google.gson.Gson
import com.vallelix.feature.journeys.websocket.JourneyPayload
import com.vallelix.service.NotificationBusCo
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import org.json.JSONObject
import javax.inject.Inject

class ListenForJourneyUpdatesUseCase @Inject constructor(
    private val notificationBus: NotificationBusCo,
    private val gson: Gson,
    private val sharedStorageUtils: SharedStorageUtils
) {
    private val consumerMap: ConcurrentHashMap<String, NotificationBusCo.ChannelConsumer> = ConcurrentHashMap()

    /**
     * Does nothing when no account id is stored, and disconnect behaves the same way.
     */
    fun connect() {
        sharedStorageUtils.getAccountId()?.let { accountId ->
            notificationBus.subscribe(getConsumerForAccountId(accountId))
        }
    }

    fun disconnect() {
        sharedStorageUtils.getAccountId()?.let { accountId ->
            notificationBus.unsubscribe(getConsumerForAccountId(accountId))
        }
    }

    fun getUpdatesFlow(
        accountId: String,
        journeysEmitterEvent: JourneyPayload.Event
    ): Flow<JourneyPayload> {
        val flow = notificationBus.getNotificationFlow(getConsumerForAccountId(accountId))

        // The pair's first component is ignored, and the JSON object is turned back into a string
        // for Gson.
        return flow.map { (_: String, json: JSONObject) ->
            gson.fromJson(json.toString(), JourneyPayload::class.java)
        }.filter { journeyPayload ->
            journeyPayload.event == journeysEmitterEvent
        }.retry {
            // Log the failure and keep listening
            Logger.debug(TAG, "Error while listening journeys:$accountId")
            // Returning true retries after every exception, with no limit, and collects the
            // upstream again.
            return@retry true
        }
    }

    private fun getConsumerForAccountId(accountId: String): NotificationBusCo.ChannelConsumer {
        // For example, the first call with "42" stores a consumer for channel journeys:42, and
        // later calls return that instance.
        var consumer = consumerMap[accountId]
        if (consumer == null) {
            consumer = NotificationBusCo.ChannelConsumer("journeys:$accountId")
            consumerMap[accountId] = consumer
        }
        return consumer
    }

    companion object {
        private val TAG = ListenForJourneyUpdatesUseCase::class.java.simpleName
    }
}
