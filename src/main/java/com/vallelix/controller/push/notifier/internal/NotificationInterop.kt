package com.vallelix.controller.push.notifier.internal

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.vallelix.controller.push.notifier.Notifier
import com.vallelix.controller.push.notifier.entities.Payload
import kotlin.random.Random

internal object NotificationInterop {

    /** Posts the notification under [id], or under a new random id when none is given; returns the id used. */
    fun showNotification(notificationManager: NotificationManager, id: Int?, builder: NotificationCompat.Builder): Int {
        // A repeated id replaces the earlier notification; a random id makes each call a separate
        // notification.
        val key = id ?: Random.nextInt()
        notificationManager.notify(key, builder.build())
        return key
    }

    fun buildNotification(notifier: Notifier, rawNotification: RawNotification): NotificationCompat.Builder {
        // The channel is registered (or refreshed) before a notification is posted in it.
        NotificationChannelInterop.with(Notifier.getNotificationManager(notifier.context), rawNotification.alerts)
        // The channel key must be the one registered just above, because on API 26 and later a
        // notification in an unknown channel is not shown.
        val builder = NotificationCompat.Builder(notifier.context, rawNotification.alerts.key)
            .setSmallIcon(rawNotification.header.icon)
            .setPriority(rawNotification.alerts.channelImportance)
            .setAutoCancel(rawNotification.meta.cancelOnClick)
            .setContentIntent(rawNotification.meta.clickIntent)
        rawNotification.header.color?.let { builder.setColor(it) }
        when (val content = rawNotification.content) {
            is Payload.Content.Default -> builder
                .setContentTitle(content.title)
                .setContentText(content.text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(content.text))
        }
        return builder
    }
}
