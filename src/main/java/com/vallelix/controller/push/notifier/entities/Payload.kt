package com.vallelix.controller.push.notifier.entities

import android.app.PendingIntent
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.vallelix.VallelixApplication
import com.vallelix.controller.push.notifier.Notifier
import nl.vallelix.ritualsconnect.R

/**
 * The parts a notification is assembled from by [com.vallelix.controller.push.notifier.NotifyCreator].
 */
sealed class Payload {

    /** What happens on tap, and whether the notification goes away then. */
    data class Meta(
        var clickIntent: PendingIntent? = null,
        var cancelOnClick: Boolean = true,
    ) : Payload()

    /**
     * The channel a notification is posted in. [channelImportance] uses the NotificationCompat
     * priority scale: 0 default, 1 high.
     */
    data class Alerts(
        val key: String = Notifier.CHANNEL_GENERAL_KEY,
        val title: String = Notifier.getGeneralChannelLocalizedInfo(VallelixApplication.application),
        val description: String = title,
        var channelImportance: Int = 0,
    ) : Payload() {
        /**
         * These are declared in the body, so equals, hashCode and copy ignore them, and copy
         * resets them to title and description.
         */
        var channelName: String = title
        var channelDescription: String = description
    }

    /**
     * The small icon and an optional accent colour; a null color leaves the builder's default
     * colour.
     */
    data class Header(
        @DrawableRes var icon: Int = R.drawable.ic_notification,
        @ColorInt var color: Int? = null,
    ) : Payload()

    /**
     * Sealed, so the when in NotificationInterop can cover every kind; a new kind needs its own
     * branch there to reach the notification.
     */
    sealed class Content : Payload() {
        data class Default(
            var title: CharSequence? = null,
            var text: CharSequence? = null,
        ) : Content()
    }
}
