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

    private val listenersMap = ConcurrentHashMap<String, NotificationBus.ChannelListener>()
    private val subscribedIds = ConcurrentHashMap<String, MutableSet<Long>>()
    private val emitterPublishSubject: PublishSubject<Pair<String, JSONObject>> = PublishSubject.create()

    @Synchronized
    fun subscribe(consumer: ChannelConsumer) {
        // One listener per channel, so each event reaches the subject once however many consumers
        // subscribe to that channel; the bus ignores a listener it already has.
        val listener = listenersMap.getOrPut(consumer.channel) {
            NotificationBus.ChannelListener { json ->
                emitterPublishSubject.onNext(consumer.channel to json)
            }
        }
        subscribedIds.getOrPut(consumer.channel) { mutableSetOf() }.add(consumer.consumerId)
        notificationBus.subscribe(consumer.channel, listener)
    }

    /**
     * The channel's listener leaves the bus only when its last subscribed consumer leaves; a
     * consumer that never subscribed changes nothing.
     */
    @Synchronized
    fun unsubscribe(consumer: ChannelConsumer) {
        val ids = subscribedIds[consumer.channel] ?: return
        if (ids.remove(consumer.consumerId) && ids.isEmpty()) {
            listenersMap[consumer.channel]?.let { notificationBus.unsubscribe(consumer.channel, it) }
        }
    }

    /**
     * Every consumer shares one subject, so this shows every event of the consumer's channel.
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
