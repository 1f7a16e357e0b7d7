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
         * Ids start at 1 and are unique per process, so two consumers of the same channel are
         * counted apart.
         */
        val consumerId = getNextId()
    }
    private val listenersMap = ConcurrentHashMap<String, NotificationBus.ChannelListener>()
    private val subscribedIds = ConcurrentHashMap<String, MutableSet<Long>>()
    /**
     * tryEmit never suspends; with 64 buffered items and a slow collector, further notifications
     * are dropped.
     */
    private val sharedFlow = MutableSharedFlow<Pair<String, JSONObject>>(
        extraBufferCapacity = 64
    )

    @Synchronized
    fun subscribe(consumer: ChannelConsumer) {
        // One listener per channel, so each notification enters the shared flow once however many
        // consumers subscribe to that channel; the bus ignores a listener it already has.
        val listener = listenersMap.getOrPut(consumer.channel) {
            object : NotificationBus.ChannelListener {
                override fun onNotification(data: JSONObject) {
                    sharedFlow.tryEmit(Pair(consumer.channel, data))
                }
            }
        }
        subscribedIds.getOrPut(consumer.channel) { mutableSetOf() }.add(consumer.consumerId)
        notificationBus.subscribe(consumer.channel, listener)
    }

    @Synchronized
    fun unsubscribe(consumer: ChannelConsumer) {
        // The channel's listener leaves the bus only when its last subscribed consumer leaves.
        val ids = subscribedIds[consumer.channel] ?: return
        if (ids.remove(consumer.consumerId) && ids.isEmpty()) {
            listenersMap[consumer.channel]?.let { notificationBus.unsubscribe(consumer.channel, it) }
        }
    }

    fun getNotificationFlow(consumer: ChannelConsumer): Flow<Pair<String, JSONObject>> =
        sharedFlow.asSharedFlow().filter { it.first == consumer.channel }

}
