package com.vallelix.controller.push.notifier

import androidx.core.app.NotificationCompat
import com.vallelix.VallelixApplication
import com.vallelix.controller.push.notifier.entities.Payload
import com.vallelix.controller.push.notifier.internal.NotificationChannelInterop
import com.vallelix.controller.push.notifier.internal.RawNotification

/**
 * Payload Creator for Notifier
 * Accumulates the variables and assembles Payload for [Notifier].
 */
class NotifyCreator(private val notifier: Notifier) {
    /**
     * Mutable state accumulated by the builder calls; each creator is meant for one notification.
     */
    private var meta = Payload.Meta()
    private var alerts = Payload.Alerts()
    private var header = Payload.Header()
    private var content: Payload.Content = Payload.Content.Default()

    fun meta(init: Payload.Meta.() -> Unit): NotifyCreator {
        meta.init()
        return this
    }

    /**
     * Uses the channel identified by [key] and applies [init] to the alerts.
     */
    fun alerting(key: String, init: Payload.Alerts.() -> Unit): NotifyCreator {
        // Copies the current alerts with the new key before applying init, so settings made
        // earlier are kept unless init overrides them.
        this.alerts = alerts.copy(key = key).apply(init)
        return this
    }

    fun header(init: Payload.Header.() -> Unit): NotifyCreator {
        header.init()
        return this
    }

    fun content(init: Payload.Content.Default.() -> Unit): NotifyCreator {
        // Replaces any previous content with a fresh Default, so repeated calls do not merge.
        this.content = Payload.Content.Default().apply(init)
        return this
    }

    /**
     * The payload is assembled at show time, so all builder calls must come before show.
     */
    private fun asBuilder(): NotificationCompat.Builder =
        notifier.asBuilder(RawNotification(meta, alerts, header, content))

    /**
     * Shows the notification under the given [id].
     */
    fun show(id: Int?): Int =
        notifier.show(id, asBuilder())

    /**
     * Shows the notification without an explicit id.
     */
    fun show(): Int =
        notifier.show(null, asBuilder())

    /**
     * Registers every channel returned by [channels].
     */
    fun registerChannels(channels: () -> List<Payload.Alerts>) {
        // The list is evaluated once; each channel is registered in order with the application's
        // notification manager.
        for (notificationChannel in channels()) {
            NotificationChannelInterop.with(
                notificationManager = Notifier.getNotificationManager(VallelixApplication.application),
                notificationChannel = notificationChannel,
            )
        }
    }
}
