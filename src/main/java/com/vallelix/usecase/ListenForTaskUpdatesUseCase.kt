/*
 * Streams task events for an account from a notification bus, decoding each message as a
 * TaskPayload and keeping one event type. connect and disconnect subscribe and unsubscribe the
 * stored account's consumer, and getTaskUpdateFlow reads that same consumer's flow. Consumers are
 * cached per account id, so all three calls share one instance per account.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.google.gson.Gson
import com.vallelix.module.data.model.api.websocket.TaskPayload
import com.vallelix.service.NotificationBusCo
import com.vallelix.storage.IDBHandler
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry

class ListenForTaskUpdatesUseCase @Inject constructor(
    private val notificationBus: NotificationBusCo,
    private val gson: Gson,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils
) {
    /**
     * Keyed by account id, so unsubscribe receives the same consumer object that subscribe was
     * given.
     */
    private val consumerMap = ConcurrentHashMap<String, NotificationBusCo.ChannelConsumer>()

    fun connect() {
        // When no account id is stored, nothing is subscribed.
        sharedStorageUtils.getAccountId()?.let { accountId ->
            notificationBus.subscribe(getConsumerForAccountId(accountId))
        }
    }

    fun disconnect() {
        sharedStorageUtils.getAccountId()?.let { accountId ->
            notificationBus.unsubscribe(getConsumerForAccountId(accountId))
        }
    }

    /**
     * The second element of each notification is turned into a string and parsed as JSON, then any
     * payload whose event differs from tasksEmitterEvent is dropped.
     */
    fun getTaskUpdateFlow(accountId: String, tasksEmitterEvent: TaskPayload.Event): Flow<TaskPayload> =
        notificationBus.getNotificationFlow(getConsumerForAccountId(accountId))
            .map { notification ->
                gson.fromJson(notification.second.toString(), TaskPayload::class.java)
            }
            .filter { it.event == tasksEmitterEvent }
            .map { emitterPayload ->
                val isCompleted = emitterPayload.event == TaskPayload.Event.COMPLETED
                val authorEid: String? = emitterPayload.completedBy?.eid
                // Only completed events keep an author; prefer the locally stored user over the payload's one
                val completedBy = if (isCompleted && authorEid != null) {
                    dbHandler.getUser(authorEid) ?: emitterPayload.completedBy
                } else {
                    // For events other than COMPLETED, completedBy is cleared to null.
                    null
                }
                emitterPayload.copy(completedBy = completedBy)
            }
            .retry {
                // Returning true retries on every upstream error, logging and re-collecting the
                // bus flow each time.
                Logger.debug(TAG, "Error while listening tasks:$accountId")
                true
            }


    private fun getConsumerForAccountId(accountId: String): NotificationBusCo.ChannelConsumer {
        var consumer = consumerMap[accountId]

        if (consumer == null) {
            // A new account gets a consumer named "tasks:" plus its id, e.g. "tasks:42".
            consumer = NotificationBusCo.ChannelConsumer("tasks:$accountId")
            consumerMap[accountId] = consumer
        }

        return consumer
    }

    companion object {
        val TAG: String = ListenForTaskUpdatesUseCase::class.java.simpleName
    }
}
