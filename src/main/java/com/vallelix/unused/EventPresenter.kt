/*
 * Drives an event detail screen. Subclasses hand a MessageResponse to handleMessage, which stores
 * it and pushes title, header image, date and time, location, recipients, counters, like state,
 * RSVP state and menu visibility to the bound EventView. The view is held only between bind and
 * unbind, and every call through it uses a safe call, so updates that arrive while unbound are
 * dropped. Most click handlers read the stored message or the networkEid and eventEid ids, so
 * these must be set first. Like and delete requests go through the use cases, and failures are
 * routed to handleError.
 */
package com.vallelix.unused

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.usecase.DeleteMessageUseCase
import com.vallelix.usecase.LikeMessageUseCase
import com.vallelix.usecase.StringProvider
import com.vallelix.util.PermissionUtil
import com.vallelix.util.isSingleDay
import java.time.Clock
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

abstract class EventPresenter constructor(
    private val likeMessageUseCase: LikeMessageUseCase,
    private val deleteMessageUseCase: DeleteMessageUseCase,
    protected var stringProvider: StringProvider,
    protected var clock: Clock,
    private val permissionUtil: PermissionUtil,
) {

    private var view: EventView? = null
    var eventEid: String? = null
    var networkEid: String? = null
    /**
     * Reading it before handleMessage has run throws UninitializedPropertyAccessException, for
     * example from onOptionsClicked.
     */
    lateinit var message: MessageResponse

    fun bind(view: EventView) {
        this.view = view
    }

    open fun unbind() {
        view = null
    }

    protected fun handleMessage(message: MessageResponse) {
        this.message = message
        view?.updateTitle(message.title)
        view?.updateHeaderImage(message.headerBackgroundUrl)

        // Only messages that carry an event get the detailed update. For any other message, only
        // the title and header image are set.
        message.event?.run {
            updateDateAndTime(this)
            updateLocation(message)
            updateRecipientLabel(message)
            handleCounters(message)
            handleLikeStatus(message.endUserMetadata.hasReacted)

            // RSVP buttons are shown only for events that are neither cancelled nor already ended,
            // and each check hides the RSVP status itself. Because of short-circuiting,
            // handlePastEvent is skipped for a cancelled event.
            if (!handleCancelledStatus(this) && !handlePastEvent(this)) {
                updateRsvpStatus(message.endUserMetadata.rsvp!!)
            }

            handleStateDisabled(message)
            handlePermissions(message)
        }
    }

    /**
     * Subclasses render the counters and the location. handleCounters also runs after every like
     * toggle, through updateLikeIndicator.
     */
    protected abstract fun handleCounters(response: MessageResponse)
    protected abstract fun updateLocation(response: MessageResponse)

    /**
     * Loss of access and not-found errors each show their own message and then mark the event
     * deleted with eventEid. Any other ApiError code, and any non-API throwable, goes to the
     * generic showError.
     */
    protected fun handleError(t: Throwable) {
        if (t is ApiError) {
            when (t.code) {
                ApiError.Code.INSUFFICIENT_SCOPE -> {
                    view?.showLostAccessToEventError()
                    view?.showDeleted(eventEid)
                }
                ApiError.Code.NOT_FOUND -> {
                    view?.showEventNotFoundError()
                    view?.showDeleted(eventEid)
                }
                else -> {
                    view?.showError(t)
                }
            }
        } else {
            view?.showError(t)
        }
    }

    private fun handleStateDisabled(response: MessageResponse) {
        if (!response.isCommentable) {
            view?.hideLikeAndCommentButton()
            view?.hideCounters()
        } else {
            view?.showLikeAndCommentButton()
        }
    }

    private fun updateDateAndTime(event: MessageResponse.Event) {
        val startTime = event.start.dateTime
        var endTime = event.end.dateTime
        // The month name follows the device's default locale, so March is "Mar" in English.
        val month = startTime.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        val day = startTime.dayOfMonth.toString()

        val isAllDay = event.isAllDay

        if (isSingleDay(startTime, endTime, isAllDay)) {
            view?.showDate(month, day)
        } else {
            // For all-day events, the end is moved back one day before display. An end date of 12
            // Mar therefore shows as 11 Mar.
            if (isAllDay) {
                endTime = endTime.minusDays(1)
            }

            val endMonth = endTime.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            val endDay = endTime.dayOfMonth.toString()
            view?.showDateRange(month, day, endMonth, endDay)
        }

        view?.setTime(generateTimeString(startTime, endTime, isAllDay))
    }

    private fun generateTimeString(startTime: ZonedDateTime, endTime: ZonedDateTime, isAllDay: Boolean): String {
        return if (isAllDay) {
            stringProvider.eventAllDayString
        } else {
            // Uses a fixed 12-hour pattern, so 14:05 becomes "2:05 PM". The AM/PM text follows the
            // default locale.
            val formatter = DateTimeFormatter.ofPattern("h:mm a")
            val startTimeString = startTime.format(formatter)
            val endTimeString = endTime.format(formatter)

            stringProvider.getTimeRangeString(startTimeString, endTimeString)
        }
    }

    private fun handlePermissions(response: MessageResponse) {
        // The options menu appears if the user holds at least one of these three permissions.
        if (permissionUtil.hasAnyPermission(response, "cancel", "delete", "reinstate")) {
            view?.showOptionsMenu()
        } else {
            view?.hideOptionsMenu()
        }
    }

    private fun updateRsvpStatus(status: MessageResponse.RsvpStatus) {
        when (status) {
            MessageResponse.RsvpStatus.YES -> view?.showAttendingButton()
            MessageResponse.RsvpStatus.NO -> view?.showDeclinedButton()
            MessageResponse.RsvpStatus.MAYBE -> view?.showMaybeButton()
            MessageResponse.RsvpStatus.UNSPECIFIED -> view?.showNotRespondedButton()
        }
    }

    fun onLikeClicked(hasLiked: Boolean) {
        // The indicator and counter flip before the request finishes. The callback then applies
        // the state that the use case reports.
        updateLikeIndicator(!hasLiked, message)
        likeMessageUseCase.likeMessage(networkEid!!, eventEid!!, !hasLiked) { error, isLiked ->
            handleError(error)
            updateLikeIndicator(isLiked, message)
        }
    }

    private fun updateLikeIndicator(isLiked: Boolean, response: MessageResponse) {
        // The count moves one step toward the new state: 5 becomes 6 on a like and 4 on an unlike.
        // The new value is written back into the stored message.
        val numReactions = if (isLiked) response.numReactions + 1 else response.numReactions - 1
        response.numReactions = numReactions
        handleLikeStatus(isLiked)
        handleCounters(response)
    }

    private fun updateRecipientLabel(response: MessageResponse) {
        if (response.isPrivateEvent() || response.isNetworkAddressed()) {
            view?.hideRecipientLabel()
        } else {
            // If there is no embedded block or no recipient list, the elvis branch below hides the
            // label.
            response.embedded?.recipients?.run {
                if (isNotEmpty()) {
                    var recipientLabel = this[0].safeName ?: ""
                    // A name longer than 20 characters is cut to its first 20 and then passed to
                    // getEllipsis.
                    if (recipientLabel.length > 20) {
                        recipientLabel = recipientLabel.substring(0, 20)
                        recipientLabel = stringProvider.getEllipsis(recipientLabel)
                    }

                    val numRecipients = response.numRecipients
                    val fullLabel = StringBuilder(recipientLabel)
                        .apply {
                            // With 3 recipients the label reads "Name + 2". With a single
                            // recipient it is just the name.
                            if (numRecipients > 1) {
                                append(" + ")
                                append(numRecipients - 1)
                            }
                        }.toString()

                    // The second argument is the length of the name part after any ellipsis, so
                    // the view can tell the name apart from the " + n" suffix.
                    view?.showRecipientLabel(fullLabel, recipientLabel.length)
                } else {
                    view?.hideRecipientLabel()
                }
            }
                ?: view?.hideRecipientLabel()
        }
    }

    private fun handleLikeStatus(hasLiked: Boolean) {
        if (hasLiked) {
            view?.showMessageLiked()
        } else {
            view?.showMessageNotLiked()
        }
    }

    /**
     * Returns the cancelled flag so that handleMessage can skip the RSVP update.
     */
    private fun handleCancelledStatus(event: MessageResponse.Event): Boolean {
        if (event.isCanceled) {
            view?.showCancelledMessage()
            view?.hideRsvpStatus()
            view?.hideAttendingCount()
        } else {
            view?.hideCancelledMessage()
        }

        return event.isCanceled
    }

    private fun handlePastEvent(event: MessageResponse.Event): Boolean {
        // "Now" comes from the injected clock. An event whose end equals the current instant does
        // not count as past.
        val isInPast = event.end.dateTime.isBefore(ZonedDateTime.now(clock))
        if (isInPast) {
            view?.hideRsvpStatus()
        }

        return isInPast
    }

    fun onOptionsClicked() {
        view?.openEventOptions(message.endUserMetadata.permissions)
    }

    fun onDeleteClicked() {
        view?.displayDeletionConfirmation()
    }

    fun onCancelClicked() {
        view?.displayCancellingConfirmation()
    }

    fun onLikesCounterClicked() {
        view?.navigateToLikersScreen(networkEid, message.eid)
    }

    fun onRecipientsClicked() {
        // More than one recipient opens the recipients list. Otherwise, a non-empty recipient list
        // opens the first recipient's group screen, and an empty list does nothing.
        if (message.numRecipients > 1) {
            view?.navigateToRecipientsScreen(networkEid, message.eid)
        } else {
            message.embedded?.recipients?.run {
                if (isNotEmpty()) {
                    getOrNull(0)?.let { recipient ->
                        view?.navigateToGroupScreen(networkEid, recipient.eid)
                    }
                }
            }
        }
    }

    /**
     * On success the event is marked deleted with eventEid. A failure goes through handleError,
     * which may also mark it deleted for access or not-found codes.
     */
    fun onDeleteConfirmed() {
        deleteMessageUseCase.deleteMessage(
            networkEid!!,
            eventEid!!,
            object : DeleteMessageUseCase.Listener {
                override fun onSuccess() {
                    view?.showDeleted(eventEid)
                }

                override fun onFailure(t: Throwable) {
                    handleError(t)
                }
            }
        )
    }
}
