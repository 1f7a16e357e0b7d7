package com.vallelix.usecase

import com.vallelix.service.NotificationBusCo
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * While collected, listens on the timeline's channel ("timeline:<container eid>") and, on each
 * notification, stores the messages posted since the previous fetch.
 */
class ListenForTimelineUpdatesUseCase @Inject constructor(
    private val notificationBus: NotificationBusCo,
    private val loadTimelineUseCase: LoadTimelineUseCase,
) {
    fun execute(networkEid: String, groupEid: String?, userEid: String?): Flow<Unit> {
        // The most specific container names the channel: the user if given, then the group, then
        // the network.
        val consumer = NotificationBusCo.ChannelConsumer("timeline:${userEid ?: groupEid ?: networkEid}")
        // The first window starts when execute is called, not when collection begins.
        var since = Date()
        // Subscribes when collection starts and unsubscribes on completion, which also runs on
        // cancellation and error.
        return notificationBus.getNotificationFlow(consumer)
            .onStart { notificationBus.subscribe(consumer) }
            .map {
                // Taken before the load, so messages posted while it runs fall into the next
                // window.
                val now = Date()
                loadTimelineUseCase.execute(networkEid, groupEid, userEid, toDate = since)
                since = now
            }
            .onCompletion { notificationBus.unsubscribe(consumer) }
    }
}
