package com.vallelix.service

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Prepares NotificationBus to listen to more consumers at the same time
 */
@Singleton
class NotificationBusRx @Inject constructor(private val notificationBus: NotificationBus) {

    private val listenersMap = ConcurrentHashMap<Long, NotificationBus.ChannelListener>()
    private val emitterPublishSubject: PublishSubject<Pair<String, JSONObject>> = PublishSubject.create()

    fun subscribe(consumer: ChannelConsumer) {
        // One listener per consumer id, so subscribing the same consumer twice passes the same
        // listener instance back to the bus.
        if (!listenersMap.containsKey(consumer.consumerId)) {
            listenersMap[consumer.consumerId] = NotificationBus.ChannelListener { json ->
                emitterPublishSubject.onNext(consumer.channel to json)
            }
        }
        listenersMap[consumer.consumerId]?.let {
            notificationBus.subscribe(consumer.channel, it)
        }
    }

    /**
     * Uses the stored listener instance; a consumer that never subscribed has none, and nothing
     * happens.
     */
    fun unsubscribe(consumer: ChannelConsumer) {
        listenersMap[consumer.consumerId]?.let {
            notificationBus.unsubscribe(consumer.channel, it)
        }
    }

    /**
     * Every consumer shares one subject, so this shows any channel event with the same channel
     * name, not just this consumer's.
     */
    fun observe(consumer: ChannelConsumer): Observable<Pair<String, JSONObject>> = emitterPublishSubject
        .filter { (channel, _) ->
            channel == consumer.channel
        }

    class ChannelConsumer(
        val channel: String,
    ) {
        companion object {
            private val idCounter = AtomicLong(1)
            fun getNextId(): Long = idCounter.getAndIncrement()
        }

        /**
         * Ids come from a process-wide counter starting at 1, so each instance gets its own id
         * even for the same channel.
         */
        val consumerId = getNextId()
    }
}
