/*
 * Receives Firebase pushes, turns the data payload into a PushMessage and shows it through the
 * Notifier builder, and hands refreshed registration tokens to the push provider and registrar. A
 * message without a readable "extra" entry is dropped after a warning. Conversation messages go to
 * the private-messages channel with the message icon; any other non-null type goes to the general
 * channel; a null type shows nothing. The notification id comes from calculatePushId, so pushes
 * that share an id replace each other. Dependencies are injected in onCreate, which must run
 * before any callback uses them.
 */
package com.vallelix.controller.push

import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.vallelix.controller.push.notifier.Notifier
import com.vallelix.service.NavigationService
import com.vallelix.util.Logger
import com.vallelix.util.Logger.Companion.logBreadcrumbs
import com.vallelix.util.Logger.Companion.reportWarning
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    @Inject
    lateinit var pushRegistrar: PushRegistrar

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var pushProvider: PushProvider

    private val TAG = com.google.firebase.messaging.FirebaseMessagingService::class.java.simpleName

    override fun onCreate() {
        // Injection runs before super.onCreate so the lateinit fields are set before Firebase can
        // deliver a message or a token.
        AndroidInjection.inject(context as Service)
        super.onCreate()
    }

    @WorkerThread
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logger.debug("$TAG Received: ${remoteMessage.data}")

        // readPushMessage returns null when "extra" is missing or unreadable, so such messages end
        // here with no notification.
        val pushMessage = readPushMessage(remoteMessage) ?: return

        val pushId = calculatePushId(pushMessage)
        // Title and body in the data payload win; the notification block is only a fallback.
        val title = pushMessage.title ?: remoteMessage.notification?.title
        val body = pushMessage.body ?: remoteMessage.notification?.body

        // Only "conversation" uses the private channel; every other non-null type, including
        // "pushNotificationDiagnostics", falls to the general branch below.
        if (pushMessage.extra.type == "conversation") {
            with(Notifier) {
                Notifier.with(this@FirebaseMessagingService)
                    .header {
                        color = ContextCompat.getColor(context, R.color.push_notification_background)
                        icon = R.drawable.ic_notification_message
                    }.meta {
                        clickIntent = navigationService.getNotificationTargetIntent(
                            context,
                            pushMessage
                        )
                    }.alerting(Notifier.CHANNEL_PRIVATE_MESSAGES_KEY) {
                        channelName = Notifier.getPrivateChannelLocalizedInfo(context)
                        channelDescription = Notifier.getPrivateChannelLocalizedInfo(context)
                        channelImportance = 1
                    }.content {
                        this.title = title
                        text = body
                    }.show(pushId)
            }
        } else if (pushMessage.extra.type != null) {
            with(Notifier) {
                Notifier.with(this@FirebaseMessagingService)
                    .header {
                        color = ContextCompat.getColor(context, R.color.push_notification_background)
                        icon = R.drawable.ic_notification
                    }.meta {
                        clickIntent = navigationService.getNotificationTargetIntent(
                            context,
                            pushMessage
                        )
                    }.alerting(CHANNEL_GENERAL_KEY) {
                        channelName = getGeneralChannelLocalizedInfo(context)
                        channelDescription = getGeneralChannelLocalizedInfo(context)
                        channelImportance = 0
                    }.content {
                        this.title = title
                        text = body
                    }.show(pushId)
            }
        }

        // A diagnostics push is therefore shown as a general notification and also announced
        // in-process by a local broadcast whose action has the same name.
        if (pushMessage.extra.type == "pushNotificationDiagnostics") {
            val intent = Intent("pushNotificationDiagnostics")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    private fun readPushMessage(message: RemoteMessage): PushMessage? {
        val messagePayload = message.data
        // The payload is logged with title and body masked before the warning, so the report shows
        // which keys did arrive.
        if (!messagePayload.containsKey("extra")) {
            logBreadcrumbs(TAG, getPrivacyConsciousLogMessage(message))
            reportWarning(TAG, "Push notification does not contain 'extra' key within 'data' payload")
            return null
        }
        val messageExtra = try {
            Gson().fromJson(messagePayload["extra"], PushMessage.Extra::class.java)
        } catch (e: Exception) {
            reportWarning(TAG, "Error reading payload of push notification", e)
            // A parse exception and a null Gson result both end the read with null.
            null
        } ?: return null
        return PushMessage(messagePayload["title"], messagePayload["body"], messageExtra)
    }

    private fun getPrivacyConsciousLogMessage(message: RemoteMessage): String {
        // For example, data {title="Hi", body="", extra="{}"} gives "title = Value is hidden for
        // privacy reasons, body = Empty, extra = {}"; keys other than title and body are logged
        // verbatim.
        return message.data
            .map { (key, value) ->
                "$key = " + if (key == "title" || key == "body") {
                    if (value.isNotEmpty())
                        "Value is hidden for privacy reasons"
                    else
                        "Empty"
                } else {
                    value
                }
            }
            .joinToString(", ")
    }

    @WorkerThread
    override fun onNewToken(newToken: String) {
        logger.debug( "New token $newToken")
        // The provider caches the new token so that later getPushID calls return it without
        // another fetch.
        pushProvider.setNewPushId(newToken)
        pushRegistrar.onPushIdUpdated(newToken)
    }

    private fun calculatePushId(pushMessage: PushMessage): Int? {
        return try {
            // pushMessageType takes precedence over type; hashing the chosen key gives a stable
            // id, so every conversation push for conversationEid "42" maps to "42".hashCode(),
            // pushes of the same other type share that type's hash, and a null key gives 0.
            val pushId = pushMessage.extra.pushMessageType
                ?: pushMessage.extra.type
            // Conversation messages share one notification id per conversation
            when (pushId) {
                "conversation" -> pushMessage.extra.conversationEid
                else -> pushId
            }?.hashCode() ?: 0
        } catch (e: Exception) {
            logger.report("Error getting pushId for pushMessage.", e)
            // On an exception the id is null and is passed to show unchanged.
            null
        }
    }

    private val context: Context
        get() = this
}
