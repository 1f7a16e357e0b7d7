/*
 * Holds the state of an event being composed and turns it into an EventRequest for the API.
 * toEventRequest combines the mapped recipients, the optional header attachment and an Event built
 * from the start and end dates in the device's default time zone. The recipient helpers return new
 * lists and leave the model unchanged, so callers must copy the result into a new instance.
 */
package com.vallelix.feature.compose.event

import android.content.Context
import com.vallelix.extensions.DATE_FORMATTER_YEAR_MONTH_DAY
import com.vallelix.extensions.TIME_FORMATTER_24
import com.vallelix.extensions.empty
import com.vallelix.module.data.model.api.request.DateTimeDetails
import com.vallelix.module.data.model.api.request.Event
import com.vallelix.module.data.model.api.request.EventRequest
import com.vallelix.module.data.model.api.request.Location
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.MessageRecipientRequest
import com.vallelix.module.data.model.domain.MessageModel
import java.time.LocalDateTime
import java.time.ZoneId
import nl.vallelix.ritualsconnect.R
import com.vallelix.ui.fragments.tasks.RecipientType

data class ComposeEventModel(
    val eid: String,
    val recipients: List<ComposeEventRecipientModel> = emptyList(),
    val title: String = String.empty(),
    val body: String? = String.empty(),
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val headerAttachmentEid: String? = null,
    val location: String = String.empty(),
    val isAllDay: Boolean,
    val headerBackgroundUrl: String? = null,
    val isCommentable: Boolean = false,
    val isReactable: Boolean = false
) {
    /**
     * When allowInteractions is false, the model's flags are ignored: comments are sent as enabled
     * and reactions as null. The body is wrapped in a single paragraph tag.
     */
    fun toEventRequest(networkEid: String, allowInteractions: Boolean) =
        EventRequest(
            type = MessageModel.Type.EVENT.type,
            isCommentable = if (allowInteractions) isCommentable else true,
            isReactable = if (allowInteractions) isReactable else null,
            subject = title,
            recipients = getEventRecipients(networkEid),
            headerBackground = headerBackground,
            event = event,
            body = "<p>$body</p>"
        )

    /**
     * Gives the single recipient's name, or a count plus the localized title for several. For
     * example, three recipients give "3 " followed by that title, and no recipients give an empty
     * string.
     */
    fun getRecipientName(context: Context): String =
        when {
            recipients.isEmpty() -> String.empty()
            recipients.size == 1 -> recipients.lastOrNull()?.name ?: ""
            else -> "${recipients.size} ${context.getString(R.string.RECIPIENTS_LIST_TITLE)}"
        }

    /**
     * Returns a copy of the list whose contents are wholly replaced by eventRecipient; the model's
     * own recipients stay unchanged.
     */
    fun addRecipients(eventRecipient: List<ComposeEventRecipientModel>): List<ComposeEventRecipientModel> {
        return recipients.toMutableList().apply {
            clear()
            addAll(eventRecipient)
        }
    }

    fun clearRecipients(): List<ComposeEventRecipientModel> {
        return recipients.toMutableList().apply {
            clear()
        }
    }

    private val headerBackground:
        MessageAttachmentRequest? get() = headerAttachmentEid?.let(::MessageAttachmentRequest)

    private val event: Event
        get() {
            // All-day events are sent with the end date moved one day forward
            val end = if (isAllDay) endDate.plusDays(1) else endDate
            // Dates use the year-month-day formatter, so an all-day event ending on the 10th is
            // sent with an end date of the 11th and no time.
            val start = DateTimeDetails(
                DATE_FORMATTER_YEAR_MONTH_DAY.format(startDate),
                startTime,
                ZoneId.systemDefault().id
            )
            val startTimeEnd = DateTimeDetails(
                DATE_FORMATTER_YEAR_MONTH_DAY.format(end),
                endTime,
                ZoneId.systemDefault().id
            )
            return Event(
                isAllDay = isAllDay,
                location = Location(location),
                startTime = start,
                endTime = startTimeEnd
            )
        }

    /**
     * Times are null for all-day events, so only the date parts carry meaning then.
     */
    private val startTime get() = if (isAllDay) null else TIME_FORMATTER_24.format(startDate)

    private val endTime get() = if (isAllDay) null else TIME_FORMATTER_24.format(endDate)

    private fun getEventRecipients(networkEid: String) =
        recipients.map {
            // A recipient whose eid matches networkEid is sent with the NETWORK type instead of
            // its own.
            MessageRecipientRequest(
                it.eid,
                (if (networkEid == it.eid) RecipientType.NETWORK else it.type).type
            )
        }
}
