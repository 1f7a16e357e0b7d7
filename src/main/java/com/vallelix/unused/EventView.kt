package com.vallelix.unused

/**
 * The screen an [EventPresenter] renders an event on.
 */
interface EventView {
    fun updateTitle(title: String?)
    fun updateHeaderImage(url: String?)
    fun showDate(month: String, day: String)
    /**
     * Dates arrive as ready-to-show strings, with month and day split, for the start and, in a
     * range, the end.
     */
    fun showDateRange(month: String, day: String, endMonth: String, endDay: String)
    fun setTime(time: String)
    fun showError(throwable: Throwable)
    fun showLostAccessToEventError()
    fun showEventNotFoundError()
    fun showDeleted(eventEid: String?)
    fun showLikeAndCommentButton()
    fun hideLikeAndCommentButton()
    fun hideCounters()
    fun showOptionsMenu()
    fun hideOptionsMenu()
    fun openEventOptions(permissions: String?)
    fun showAttendingButton()
    fun showDeclinedButton()
    fun showMaybeButton()
    fun showNotRespondedButton()
    fun hideRsvpStatus()
    fun hideAttendingCount()
    fun showMessageLiked()
    fun showMessageNotLiked()
    fun showRecipientLabel(label: CharSequence, boldLength: Int)
    fun hideRecipientLabel()
    fun showCancelledMessage()
    fun hideCancelledMessage()
    fun displayCancellingConfirmation()
    fun displayDeletionConfirmation()
    /**
     * These navigation calls may get a null networkEid; the message and group eids are never null.
     */
    fun navigateToLikersScreen(networkEid: String?, messageEid: String)
    fun navigateToRecipientsScreen(networkEid: String?, messageEid: String)
    fun navigateToGroupScreen(networkEid: String?, groupEid: String)
}
