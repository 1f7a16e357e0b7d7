/*
 * Keeps one notification bus consumer per account, named alerts plus the account id, and turns its
 * notifications into a stream of news payloads. connect and disconnect subscribe or unsubscribe
 * the consumer for the account id held in shared storage, and do nothing when none is stored. The
 * news flow parses each notification's second element as JSON, keeps only payloads with the
 * requested event, and restarts after errors.
 */
package com.vallelix.usecase.news

import com.google.gson.Gson
import com.vallelix.module.data.model.api.websocket.NewsPayload
import com.vallelix.service.NotificationBusCo.ChannelConsumer
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import javax.inject.Inject

class ListenForNewsUpdateUseCase @Inject constructor(
    private val notificationBus: com.vallelix.service.NotificationBusCo,
    private val sharedStorageUtils: SharedStorageUtils,
    private val gson: Gson
) {
    /**
     * Caches consumers so subscribe, unsubscribe and the flow all use the same object for an
     * account.
     */
    private val consumerMap: ConcurrentHashMap<String, ChannelConsumer> = ConcurrentHashMap()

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

    fun getNewsDuplicateUpdateFlow(accountId: String, newsEmitterEvent: NewsPayload.Event): Flow<NewsPayload> {
        return notificationBus
            .getNotificationFlow(getConsumerForAccountId(accountId))
            .map { pair ->
                gson.fromJson(
                    pair.second.toString(),
                    NewsPayload::class.java
                )
            }
            .filter { payload ->
                payload.event == newsEmitterEvent
            }
            // Keep listening after any error
            .retry { _ ->
                Logger.debug(TAG, "Error while listening tasks:$accountId")
                true
            }
    }

    /**
     * Creates and caches the consumer on first use for an account, and later calls return the
     * cached one.
     */
    private fun getConsumerForAccountId(accountId: String): ChannelConsumer =
        consumerMap[accountId] ?: ChannelConsumer("alerts:$accountId").also {
            consumerMap[accountId] = it
        }

    companion object {
        private val TAG: String = ListenForNewsUpdateUseCase::class.java.simpleName
    }
}
