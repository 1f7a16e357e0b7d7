/*
 * Turns a notification's channel settings into a platform channel registered with the notification
 * manager, and returns false on systems without channels so that nothing is created there.
 */
package com.vallelix.controller.push.notifier.internal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.vallelix.controller.push.notifier.entities.Payload

internal object NotificationChannelInterop {

    /** Creates (or updates) the channel [notificationChannel] describes; channels exist from API 26. */
    fun with(notificationManager: NotificationManager, notificationChannel: Payload.Alerts): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val channel = NotificationChannel(
            notificationChannel.key,
            notificationChannel.channelName,
            toChannelImportance(notificationChannel.channelImportance),
        ).apply { description = notificationChannel.channelDescription }
        notificationManager.createNotificationChannel(channel)
        return true
    }

    /**
     * Maps the NotificationCompat priority scale onto channel importance: 2 and above give max, 1
     * high, 0 default, -1 low and anything lower min. For example, 5 maps to max and -7 to min.
     */
    private fun toChannelImportance(priority: Int): Int = when {
        priority >= 2 -> NotificationManager.IMPORTANCE_MAX
        priority == 1 -> NotificationManager.IMPORTANCE_HIGH
        priority == 0 -> NotificationManager.IMPORTANCE_DEFAULT
        priority == -1 -> NotificationManager.IMPORTANCE_LOW
        else -> NotificationManager.IMPORTANCE_MIN
    }
}
