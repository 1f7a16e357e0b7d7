/*
 * Shows an event as one tile in a RecyclerView timeline through an adapter delegate that claims
 * every EventTileUiModel, inflates the tile layout and hands each item to its ViewHolder. The
 * holder wires all click handlers once, when it is created, and each handler reads whichever item
 * was last passed to bind. bind pushes the model's parts through per-view renderers and private
 * render steps. These steps set every visibility and colour again on each call, because a recycled
 * holder still shows the state of the previous event. Status and RSVP rendering share the
 * response-button row, so the order of those calls decides what stays visible.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.BubbleTextRenderer
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.RecipientRenderer
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.HasEventModel.EventResponse
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.EventDate
import com.vallelix.ui.models.EventLocation
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.models.EventTileUiModel.Status
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.Reminder
import com.vallelix.ui.view.customView.TintedImageView
import com.vallelix.util.FeatureToggle
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.EventRsvpViewBinding
import nl.vallelix.vallelix.databinding.MessageCountersViewBinding
import nl.vallelix.vallelix.databinding.MessageFooterViewBinding
import nl.vallelix.vallelix.databinding.ViewTimelineEventTileBinding

/**
 * Every listener except reactionsPopUpListener defaults to a no-op, so a caller only passes the
 * handlers it needs. The constructor context supplies the inflater and all RSVP and reminder
 * colours.
 */
class EventTileDelegate(
    private val context: Context,
    private val messageClickListener: (Message) -> Unit = {},
    private val messageOptionsClickListener: (HasOptions) -> Unit = {},
    private val commentClickListener: (Commentable) -> Unit = {},
    private val eventStatusClickListener: (EventTileUiModel, EventResponse) -> Unit = { _, _ -> },
    private val recipientsClickListener: (Message) -> Unit = {},
    val reactionClickListener: (Reactable, ReactionType, Boolean) -> Unit = { _, _, _ -> },
    val reactionsPopUpListener: () -> Unit,
    private val likersClickListener: (Reactable) -> Unit = {},
    private val eventReminderClickListener: (String) -> Unit = {}
) : AdapterDelegate<EventTileUiModel, EventTileDelegate.ViewHolder> {

    // An inner class, so its handlers and colour lookups use the enclosing delegate's listeners
    // and context.
    inner class ViewHolder(
        private val binding: ViewTimelineEventTileBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val footerViewBinding: MessageFooterViewBinding = binding.messageFooterView
        private val eventRsvpViewBinding: EventRsvpViewBinding = binding.eventRsvpView
        private val messageCountersViewBinding: MessageCountersViewBinding = binding.messageCountersView
        /**
         * Each renderer is built once per holder around its own views and is reused for every item
         * bound to this holder.
         */
        private val recipientRenderer = RecipientRenderer(binding.recipientLabelTextView)
        private val optionsRendered = OptionsRenderer(binding.headerOptionsCompatImageButton)
        private val bubbleRenderer = BubbleTextRenderer(
            bubbleTitleLinearLayout = binding.messageBubbleTitleView.bubbleTitleLinearLayout,
            bubbleTitleTextView = binding.messageBubbleTitleView.bubbleTitleTextView
        )
        private val headerImageRenderer = HeaderImageRenderer(itemView, binding.headerImageView)
        /**
         * Gets views from both the footer and the counters bindings, so reactions, comment count
         * and attendee counters are drawn from item.interactions in one call.
         */
        private val interactionRenderer = InteractionRenderer(
            footerViewBinding.messageFooterLinearLayout,
            footerViewBinding.btnReaction,
            messageCountersViewBinding.txtReactionsCount,
            footerViewBinding.txtCommentCount,
            messageCountersViewBinding.imgEventAttendees,
            messageCountersViewBinding.txtExtraInfo,
            messageCountersViewBinding.countersLinearLayout,
            messageCountersViewBinding.containerReactions
        )

        /**
         * Set only in bind. Every click handler set in init reads it, so a click that arrives
         * before the first bind would throw UninitializedPropertyAccessException.
         */
        lateinit var item: EventTileUiModel

        /**
         * Runs once per holder rather than once per bind, which is why each handler reads item at
         * click time and never captures a particular model.
         */
        init {
            itemView.setBackgroundResource(R.color.message_background_color)
            footerViewBinding.messageFooterLinearLayout.setBackgroundColor(
                MaterialColors.getColor(itemView, R.attr.colorNeutralWhite)
            )

            itemView.setOnClickListener { messageClickListener(item) }
            // Forwards the chosen reaction and whether it came from a long press, together with
            // the current item.
            footerViewBinding.btnReaction.setReactionsClickListener { it, isLongPress ->
                reactionClickListener(item, it, isLongPress)
            }
            footerViewBinding.btnReaction.setReactionsPopupListener { reactionsPopUpListener() }
            messageCountersViewBinding.containerReactions.setOnClickListener { likersClickListener(item) }
            footerViewBinding.containerCommentButton.setOnClickListener { commentClickListener(item) }
            binding.headerOptionsCompatImageButton.setOnClickListener { messageOptionsClickListener(item) }
            binding.recipientLabelTextView.setOnClickListener { recipientsClickListener(item) }
            eventRsvpViewBinding.rsvpMaybeLinearLayout.setOnClickListener {
                eventStatusClickListener(item, EventResponse.MAYBE)
            }
            eventRsvpViewBinding.rsvpDeclineLinearLayout.setOnClickListener {
                eventStatusClickListener(item, EventResponse.DECLINE)
            }
            eventRsvpViewBinding.rsvpAttendingLinearLayout.setOnClickListener {
                eventStatusClickListener(item, EventResponse.ATTEND)
            }
            // Checks the toggle of the current item at click time. A Disabled toggle, or an
            // Enabled one with canSetReminder false, makes the tap do nothing, even while the
            // layout is visible.
            eventRsvpViewBinding.rsvpReminderLinearLayout.setOnClickListener {
                val reminder = item.reminder
                if (reminder is FeatureToggle.Enabled && reminder.value.canSetReminder) {
                    eventReminderClickListener(item.eid)
                }
            }
        }


        /**
         * renderLocation must run before renderStatus, because a Cancelled status hides the
         * location view that renderLocation has just shown. renderStatus likewise decides the
         * response-button visibility after the earlier steps.
         */
        fun bind(item: EventTileUiModel) {
            this.item = item
            recipientRenderer.render(item.recipientsBadge)
            bubbleRenderer.render(item.bubbleText)
            headerImageRenderer.render(item.headerImageUrl)
            interactionRenderer.render(item.interactions)
            optionsRendered.render(item)
            renderTitle(item.title)
            renderDate(item.eventDate)
            renderLocation(item.location)
            renderStatus(item.status)
            renderReminderFeature(item.reminder)
        }

        private fun renderTitle(title: String) {
            binding.headerTitleTextView.text = title
        }

        private fun renderDate(date: EventDate) {
            // Simple events show one month and day, and Multi events show a start-to-end range.
            // Both use the same date view.
            when (date) {
                is EventDate.Simple -> binding.eventDateSimpleDateView.setDate(month = date.month, day = date.day)
                is EventDate.Multi -> binding.eventDateSimpleDateView.setDateRange(startDate = date.start, endDate = date.end)
            }
        }

        /**
         * Shows the location, the edited marker, or both. For example, location "Hall" with
         * isEdited true gives "Hall", a space, the unicode_middle_dot string, a space, then the
         * MESSAGE_EDITED string. An empty location with isEdited true gives only the
         * MESSAGE_EDITED string.
         */
        private fun renderLocation(location: EventLocation) {
            val hasLocation = location.location.isNotEmpty()
            // With nothing to show, the view is hidden and its old text is left in place. This is
            // harmless while it stays hidden.
            if (hasLocation.not() && location.isEdited.not()) {
                binding.eventLocationTextView.setVisible(false)
                return
            }

            val locationBuilder = StringBuilder(location.location)

            if (location.isEdited) {
                if (hasLocation) locationBuilder.append(" ").append(itemView.resources.getString(R.string.unicode_middle_dot)).append(" ")
                locationBuilder.append(itemView.resources.getString(R.string.MESSAGE_EDITED))
            }

            binding.eventLocationTextView.text = locationBuilder
            binding.eventLocationTextView.setVisible(true)
        }

        /**
         * For Cancelled, showCancelled(true) also hides the location and the response buttons.
         */
        private fun renderStatus(status: Status) {
            when (status) {
                Status.Cancelled -> showCancelled(true)
                // Past resets the cancelled banner and keeps the location visibility set by
                // renderLocation, then hides the response buttons.
                Status.Past -> {
                    showCancelled(false)
                    // This must come after showCancelled(false), which turns the buttons back on.
                    // Reversing the two calls would leave them visible for past events.
                    showResponseButtons(false)
                }
                is Status.Active -> {
                    // showCancelled(false) makes the button row visible. showNotRespondedButton
                    // depends on this, because it only restyles the buttons and never sets their
                    // visibility.
                    showCancelled(false)
                    when (status.eventResponse) {
                        EventResponse.ATTEND -> showAttendingButton()
                        EventResponse.MAYBE -> showMaybeButton()
                        EventResponse.DECLINE -> showDeclinedButton()
                        // A missing response is treated like UNSPECIFIED, so all three buttons get
                        // the default grey style.
                        EventResponse.UNSPECIFIED, null -> showNotRespondedButton()
                    }
                }
            }
        }

        /**
         * Enabled restyles the reminder button from isReminderActive and shows it, while Disabled
         * hides it. A toggle that is neither keeps whatever the previous item left on this holder.
         */
        private fun renderReminderFeature(toggle: FeatureToggle<Reminder>) {
            when {
                toggle is FeatureToggle.Enabled -> {
                    renderReminder(isActive = toggle.value.isReminderActive)
                    eventRsvpViewBinding.rsvpReminderLinearLayout.setVisible(true)
                }
                toggle is FeatureToggle.Disabled -> {
                    eventRsvpViewBinding.rsvpReminderLinearLayout.setVisible(false)
                }
            }
        }

        /**
         * The inactive branch swaps the icon and then restores the default text colour and grey
         * tint. This undoes the blue styling a recycled holder may still carry from an active
         * reminder.
         */
        private fun renderReminder(isActive: Boolean) {
            if (isActive) {
                val activeColor = context.getColorCompat(R.color.blue)
                eventRsvpViewBinding.rsvpReminderTextView.setTextColor(activeColor)
                eventRsvpViewBinding.rsvpReminderImageView.setImageResource(R.drawable.ic_bell)
                eventRsvpViewBinding.rsvpReminderImageView.setTintColor(activeColor)
            } else {
                eventRsvpViewBinding.rsvpReminderImageView.setImageResource(R.drawable.ic_bell_rsvp)
                rsvpDefaultStyle(eventRsvpViewBinding.rsvpReminderTextView, eventRsvpViewBinding.rsvpReminderImageView)
            }
        }

        /**
         * Also drives the response-button row, hidden when cancelled and shown otherwise, so
         * callers that need a different row state must set it after this call.
         */
        private fun showCancelled(isCancelled: Boolean) {
            binding.eventCancelledLinearLayout.setVisible(isCancelled)
            // The location is hidden while cancelled. When not cancelled the visibility set by
            // renderLocation earlier in bind is kept.
            if (isCancelled) binding.eventLocationTextView.setVisible(false)

            showResponseButtons(!isCancelled)
        }

        private fun showResponseButtons(isVisible: Boolean) {
            eventRsvpViewBinding.rsvpButtonsLinearLayout.setVisible(isVisible)
        }

        /**
         * The other two buttons are reset to the default style first, because a recycled holder
         * may still colour a different earlier response. Attending is then coloured with
         * event_attending. The decline and maybe variants below follow the same pattern with their
         * own colours.
         */
        private fun showAttendingButton() {
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpMaybeTextView, eventRsvpViewBinding.rsvpMaybeTintedImageView)
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpDeclineTextView, eventRsvpViewBinding.rsvpDeclineTintedImageView)

            val attendingColor = ContextCompat.getColor(context, R.color.event_attending)
            eventRsvpViewBinding.rsvpAttendingTextView.setTextColor(attendingColor)
            eventRsvpViewBinding.rsvpAttendingTintedImageView.setTintColor(attendingColor)

            eventRsvpViewBinding.rsvpButtonsLinearLayout.setVisible(true)
        }

        private fun showDeclinedButton() {
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpMaybeTextView, eventRsvpViewBinding.rsvpMaybeTintedImageView)
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpAttendingTextView, eventRsvpViewBinding.rsvpAttendingTintedImageView)

            val declinedColor = ContextCompat.getColor(context, R.color.event_declined)
            eventRsvpViewBinding.rsvpDeclineTextView.setTextColor(declinedColor)
            eventRsvpViewBinding.rsvpDeclineTintedImageView.setTintColor(declinedColor)

            eventRsvpViewBinding.rsvpButtonsLinearLayout.setVisible(true)
        }

        private fun showMaybeButton() {
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpDeclineTextView, eventRsvpViewBinding.rsvpDeclineTintedImageView)
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpAttendingTextView, eventRsvpViewBinding.rsvpAttendingTintedImageView)

            val maybeColor = ContextCompat.getColor(context, R.color.event_maybe)
            eventRsvpViewBinding.rsvpMaybeTextView.setTextColor(maybeColor)
            eventRsvpViewBinding.rsvpMaybeTintedImageView.setTintColor(maybeColor)

            eventRsvpViewBinding.rsvpButtonsLinearLayout.setVisible(true)
        }

        /**
         * Only resets colours. The row is already visible because renderStatus called
         * showCancelled(false) just before.
         */
        private fun showNotRespondedButton() {
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpAttendingTextView, eventRsvpViewBinding.rsvpAttendingTintedImageView)
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpMaybeTextView, eventRsvpViewBinding.rsvpMaybeTintedImageView)
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpDeclineTextView, eventRsvpViewBinding.rsvpDeclineTintedImageView)
        }

        /**
         * Shared reset for a button's label and icon: rsv_button_text_disabled for the text and
         * grey_icon for the tint.
         */
        private fun rsvpDefaultStyle(view: TextView, imageView: TintedImageView) {
            view.setTextColor(context.getColorCompat(R.color.rsv_button_text_disabled))
            imageView.setTintColor(context.getColorCompat(R.color.grey_icon))
        }
    }

    // Uses the model class's hash code as the view type, so every EventTileUiModel maps to the
    // same type and must not collide with another delegate's value.
    override fun getViewType(): Int = EventTileUiModel::class.java.hashCode()

    // Matches on type alone, and the position is ignored.
    override fun isForViewType(item: Any, position: Int): Boolean = item is EventTileUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Passes false for attachToParent because the RecyclerView attaches the item view itself.
        val binding = ViewTimelineEventTileBinding.inflate(context.inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: EventTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }
}
