package com.vallelix.service

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bridges listener callbacks into a Flow; all consumers share one flow and filter by channel.
 */
@Singleton
class NotificationBusCo @Inject constructor(private val notificationBus: NotificationBus) {
    class ChannelConsumer(val channel: String) {
        companion object {
            private val idCounter = AtomicLong(1L)

            private fun getNextId() = idCounter.getAndIncrement()
        }

        /**
         * Ids start at 1 and are unique per process, so two consumers of the same channel get
         * separate listeners.
         */
        val consumerId = getNextId()
    }
    private val listenersMap = ConcurrentHashMap<Long, NotificationBus.ChannelListener>()
    /**
     * tryEmit never suspends; with 64 buffered items and a slow collector, further notifications
     * are dropped.
     */
    private val sharedFlow = MutableSharedFlow<Pair<String, JSONObject>>(
        extraBufferCapacity = 64
    )

    fun subscribe(consumer: ChannelConsumer) {
        if (!listenersMap.containsKey(consumer.consumerId)) {
            listenersMap[consumer.consumerId] =
                object : NotificationBus.ChannelListener {
                    override fun onNotification(data: JSONObject) {
                        sharedFlow.tryEmit(Pair(consumer.channel, data))
                    }
                }
        }
        // Runs even for a known consumer, so resubscribing after unsubscribe reuses the same
        // listener and the bus ignores duplicates.
        listenersMap[consumer.consumerId]?.let { notificationBus.subscribe(consumer.channel, it) }
    }

    fun unsubscribe(consumer: ChannelConsumer) {
        // The listener stays in listenersMap, so a later subscribe with this consumer reuses it.
        listenersMap[consumer.consumerId]?.let { notificationBus.unsubscribe(consumer.channel, it) }
    }

    fun getNotificationFlow(consumer: ChannelConsumer): Flow<Pair<String, JSONObject>> =
        sharedFlow.asSharedFlow().filter { it.first == consumer.channel }

}
