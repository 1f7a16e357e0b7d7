/*
 * Builds and shows Android notifications and registers their channels. The companion holds channel
 * keys read from string resources, payload key names and helpers for the system
 * NotificationManager. The with() helper wraps a new Notifier in a NotifyCreator, which assembles
 * a RawNotification and calls back into asBuilder and then show. Both steps delegate to
 * NotificationInterop, and show posts through the application-wide NotificationManager.
 */
package com.vallelix.controller.push.notifier

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.vallelix.VallelixApplication
import com.vallelix.controller.push.notifier.entities.Payload
import com.vallelix.controller.push.notifier.internal.NotificationInterop
import com.vallelix.controller.push.notifier.internal.RawNotification
import nl.vallelix.ritualsconnect.R

/**
 * Notifications manager.
 *
 * @property context Android Context, stored as the application context.
 * */
class Notifier(context: Context) {
    companion object {

        /**
         * These keys are resolved once, when the companion is first accessed, through the
         * application-wide context, so that context has to be available by then.
         */
        val CHANNEL_PRIVATE_MESSAGES_KEY = getPrivateChannelKey(VallelixApplication.application)
        val CHANNEL_GENERAL_KEY = getGeneralChannelKey(VallelixApplication.application)

        const val NO_LIGHTS = 0

        // push payload keys
        const val PUSH_PAYLOAD_TITLE_KEY = "title"
        const val PUSH_PAYLOAD_BODY_KEY = "body"
        const val PUSH_PAYLOAD_EXTRA_KEY = "extra"
        const val NOTIFICATION_TYPE_CONVERSATION = "conversation"
        const val NOTIFICATION_TYPE_DEBUG = "pushNotificationDiagnostics"

        fun getNotificationManager(context: Context) =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Notification channels used throughout the app: a default one and the private messages one.
         */
        internal fun getNotificationChannels(context: Context): List<Payload.Alerts> {
            // The first entry keeps the Payload.Alerts defaults. The second is the
            // private-messages channel, whose title and description both come from the same
            // localized string.
            return listOf(
                Payload.Alerts(),
                Payload.Alerts(
                    key = CHANNEL_PRIVATE_MESSAGES_KEY,
                    title = getPrivateChannelLocalizedInfo(context),
                    description = getPrivateChannelLocalizedInfo(context),
                ),
            ).toList()
        }

        fun getPrivateChannelLocalizedInfo(context: Context) =
            context.getString(R.string.NOTIFICATION_CHANNEL_PRIVATE_MESSAGES)

        fun getGeneralChannelLocalizedInfo(context: Context) =
            context.getString(R.string.NOTIFICATION_CHANNEL_GENERAL)

        private fun getPrivateChannelKey(context: Context) =
            context.getString(R.string.CHANNEL_PRIVATE_MESSAGES_KEY)

        private fun getGeneralChannelKey(context: Context) =
            context.getString(R.string.CHANNEL_GENERAL_KEY)

        /**
         * Removes every notification this app is currently showing. onLogout calls it so that no
         * notification stays visible after logout.
         */
        private fun clearAllNotifications(context: Context) =
            getNotificationManager(context)
                .cancelAll() // cancel all visible/active notifications

        fun onLogout(context: Context) {
            clearAllNotifications(context)
        }

        /**
         * Each call creates a fresh Notifier and NotifyCreator, so builder state is not shared
         * between notifications.
         */
        fun with(context: Context) = NotifyCreator(Notifier(context))
    }

    /**
     * Stored as the application context so that holding it does not keep an Activity alive.
     */
    internal var context: Context = context.applicationContext

    internal fun asBuilder(payload: RawNotification) =
        NotificationInterop.buildNotification(notifier = this, rawNotification = payload)

    /**
     * A null id is passed through unchanged. The returned Int is whatever
     * NotificationInterop.showNotification reports.
     */
    internal fun show(id: Int?, builder: NotificationCompat.Builder): Int =
        NotificationInterop.showNotification(
            notificationManager = getNotificationManager(VallelixApplication.application),
            id = id,
            builder = builder
        )
}
