/*
 * Turns an AlertResponse into display text by picking a per-type formatter from the alert type,
 * each built fresh on every call from the injected dependencies. Each branch yields a
 * SpannableString or null. A null or blank result is reported through the logger and replaced with
 * the generic unknown-alert string, so callers always get non-null text. Only the task formatter
 * receives the database handler, and only the comment-reply formatter receives the string
 * provider.
 */
package com.vallelix.feature.alerts.formatter

import android.content.Context
import android.text.SpannableString
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.module.data.model.api.response.AlertResponse.AlertType.*
import com.vallelix.storage.IDBHandler
import com.vallelix.util.Logger
import com.vallelix.util.SpannableStringFormatter
import javax.inject.Inject

class AlertFormatter @Inject constructor(
    private val spannableStringFormatter: SpannableStringFormatter,
    private val applicationContext: Context,
    private val logger: Logger,
    private val alertsStringProvider: AlertsStringProvider,
    private val dbHandler: IDBHandler
) {
    /**
     * The when yields a nullable value because some formatters return null for types or data they
     * cannot render; the trailing let turns that into a guaranteed result.
     */
    fun format(alert: AlertResponse): SpannableString {
        return when (alert.alertType) {
            EVENT_REMINDER_NOTIFICATION -> {
                EventReminderAlertFormatter(
                    EventReminderAlertMapper(
                        applicationContext
                    ), spannableStringFormatter
                ).getAlertText(alert)
            }
            SCHEDULED_NEWS_PUBLISHED -> {
                ScheduledNewsAlertFormatter(spannableStringFormatter, applicationContext)
                    .getAlertText(alert)
            }
            DUPLICATED_NEWS_SUCCESS, DUPLICATED_NEWS_FAILED -> {
                DuplicatedNewsAlertFormatter(spannableStringFormatter, applicationContext)
                    .getAlertText(alert)
            }
            TASK_CREATED, TASK_COMPLETED, TASK_OVERDUE_REMINDER, TASK_OVERDUE, TASK_UPDATED_BY_NON_AUTHOR, TASK_DELETED_BY_NON_AUTHOR -> {
                TaskAlertFormatter(spannableStringFormatter, applicationContext, dbHandler)
                    .getAlertText(alert)
            }
            JOURNEY_PARTICIPANT_ENROLLED -> {
                JourneysAlertFormatter(spannableStringFormatter, applicationContext)
                    .getAlertText(alert)
            }
            NEW_REPLY_IN_UPDATE, NEW_REPLY_IN_THREAD -> {
                CommentRepliesAlertFormatter(
                    spannableStringFormatter,
                    alertsStringProvider,
                    applicationContext
                ).getAlertText(alert)
            }
            else -> {
                // Any type not listed falls through to CommonAlertsFormatter, which takes the
                // context per call rather than at construction.
                CommonAlertsFormatter().getAlertText(applicationContext, alert)
            }
        }.let {
            // Blank counts too, so a formatter that returns an empty or whitespace-only span is
            // handled like one that returns null.
            if (it.isNullOrBlank()) {
                logUnknownAlert(alert)
                SpannableString(applicationContext.getString(alertsStringProvider.getUnknownAlertId()))
            } else it
        }
    }

    /**
     * The report carries the alert's EID, type and embedded message type; with no embedded message
     * the template prints the message type as "null".
     */
    private fun logUnknownAlert(response: AlertResponse) {
        val alertType = response.alertType.toString()
        val messageType = response.embedded?.message?.messageType
        logger.report("Unsupported alert. EID: ${response.eid}, type: $alertType, Emb. message type: $messageType")
    }
}
