/*
 * Supplies the RecyclerView adapter with the view type, view holder and binding logic for items
 * that are UpdateTileUiModel. The delegate inflates the update tile layout, and each ViewHolder
 * builds one renderer per section of the tile (header, avatar, options, bubble, body,
 * interactions, restriction, timestamp, attachments, pinner) a single time. Click listeners are
 * also wired once, in the holder's init block. On each bind the holder stores the item and hands
 * it to every renderer. Clicks read that stored item, so a holder must be bound before any of its
 * views are tapped, and after recycling the listeners act on the latest bound item.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.BubbleRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.inflater
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors

import io.noties.markwon.Markwon

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemMessageUpdateBinding

/**
 * Most callbacks default to no-op lambdas, so a caller passes only the events it handles. The
 * popup listener, the formatting flag and the Markwon instance have no default and must always be
 * supplied.
 */
class UpdateTileDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val messageClickListener: (model: Message) -> Unit = { _ -> },
    private val messageOptionsClickListener: (HasOptions) -> Unit = { _ -> },
    private val userClickListener: (String) -> Unit = { _ -> },
    private val commentClickListener: (Commentable) -> Unit = { _ -> },
    private val recipientsClickListener: (Message) -> Unit = { _ -> },
    private val reactionClickListener: (
        reactable: Reactable, reaction: ReactableModel.ReactionType, isSelected: Boolean
    ) -> Unit = { _, _, _ -> },
    private val reactionsPopUpListener: () -> Unit,
    private val likersClickListener: (Reactable) -> Unit = { _ -> },
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = { _ -> },
    private val sliderAttachmentClickListener: (AttachmentUiModel.Slider, startingPosition: Int) -> Unit =
        { _, _ -> },
    private val urlClickListener: (url: String) -> Unit = { _ -> },
    private val attachmentOptionsClickListener: (AttachmentUiModel.File) -> Unit = { _ -> },
    private val isTimelineFormattingEnabled: Boolean,
    private val markWon: Markwon
) : AdapterDelegate<UpdateTileUiModel, UpdateTileDelegate.ViewHolder> {

    override fun getViewType(): Int {
        // The id comes from the Class object's hashCode, so it stays the same on every call within
        // one process but is not a fixed constant. It must not collide with the view type of any
        // other delegate registered in the same adapter.
        return UpdateTileUiModel::class.java.hashCode()
    }

    override fun isForViewType(item: Any, position: Int): Boolean {
        // Position is ignored: any instance of UpdateTileUiModel, including a subtype, is claimed
        // by this delegate.
        return item is UpdateTileUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // The parent is passed so the root's layout params resolve, while attachToParent is false
        // because RecyclerView adds the view itself.
        val binding = ItemMessageUpdateBinding.inflate(context.inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        item: UpdateTileUiModel,
        holder: ViewHolder
    ) {
        holder.bind(item)
    }

    // Inner so the holder can reach the delegate's listeners, flags and Markwon. Its renderers and
    // view lookups are created once per holder and reused on every rebind.
    inner class ViewHolder(binding: ItemMessageUpdateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val footerViewBinding = binding.messageUpdateView.messageFooterView
        private val countersViewBinding = binding.messageUpdateView.messageCountersView

        private val headerViewBinding = binding.messageUpdateView.messageHeaderView
        private val bubbleTitleViewBinding = binding.messageUpdateView.messageBubbleTitleView

        private val headerRenderer = TileHeaderRenderer<UpdateTileUiModel>(
            headerTextView = headerViewBinding.messageHeaderTextView,
            userClickListener = userClickListener,
            recipientsClickListener = recipientsClickListener
        )

        private val avatarRenderer = UserAuthorAvatarRenderer<UpdateTileUiModel>(
            layout = itemView,
            messageAvatarImageView = headerViewBinding.messageAvatarImageView,
            authorTextView = headerViewBinding.messageHeaderTextView
        )

        private val optionRendered = OptionsRenderer(headerViewBinding.headerOptionsCompatImageButton)

        private val bubbleRenderer = BubbleRenderer(
            bubbleTitleLinearLayout = bubbleTitleViewBinding.bubbleTitleLinearLayout,
            bubbleTitleTextView = bubbleTitleViewBinding.bubbleTitleTextView
        )

        /**
         * The extras icon is passed as null, so only the extras text view is available for extra
         * counter info in this tile.
         */
        private val interactionRenderer = InteractionRenderer(
            messageFooterLinearLayout = footerViewBinding.messageFooterLinearLayout,
            reactionButton = footerViewBinding.btnReaction,
            countersLikesTextView = countersViewBinding.txtReactionsCount,
            countersCommentsTextView = footerViewBinding.txtCommentCount,
            countersExtrasIcon = null,
            countersExtrasTextView = countersViewBinding.txtExtraInfo,
            countersLinearLayout = countersViewBinding.countersLinearLayout,
            containerReactions = countersViewBinding.containerReactions
        )

        /**
         * The inverse flag means markdown is stripped from the body whenever timeline formatting
         * is disabled, and rendered through Markwon when it is enabled.
         */
        private val bodyRenderer = BodyRenderer(
            bodyTextView = binding.messageUpdateView.messageBodyView.messageBodyText,
            readMoreTextView = binding.messageUpdateView.messageReadMoreView.messageReadMoreText,
            userClickListener = userClickListener,
            messageClickListener = messageClickListener,
            urlClickListener = urlClickListener,
            stripMarkdown = !isTimelineFormattingEnabled,
            markwon = markWon
        )

        private val restrictionRenderer = RestrictionRenderer(
            messageFooterLinearLayout = footerViewBinding.messageFooterLinearLayout,
            messageFooterLockedLayout = binding.messageUpdateView.messageFooterLockedView.messageFooterLockedLayout,
            messageFooterLockedText = binding.messageUpdateView.messageFooterLockedView.messageFooterLockedText,
            stringProvider = stringProvider
        )

        private val timestampRenderer = TimestampRenderer(
            messageTimestampTextView = headerViewBinding.messageTimestampTextView,
            isEditedTextView = headerViewBinding.isEditedTextView,
            isEditedDividerTextView = headerViewBinding.isEditedDividerTextView,
            messageTimestampImageView = headerViewBinding.messageTimestampImageView,
            isEndedDividerTextView = headerViewBinding.isEndedDividerTextView,
            isEndedTextView = headerViewBinding.isEndedTextView,
            dateUtil = dateUtil
        )

        /**
         * The cast requires the binding root to be a ViewGroup; otherwise holder creation fails
         * with a ClassCastException.
         */
        private val attachmentRenderer = AttachmentRenderer(
            container = itemView as ViewGroup,
            embedLayout = binding.messageUpdateView.messageEmbedView.messageEmbedLayout,
            false,
            attachmentClickListener = attachmentClickListener,
            sliderAttachmentClickListener = sliderAttachmentClickListener,
            attachmentOptionsClickListener = attachmentOptionsClickListener
        )

        private val pinnerRenderer = PinnerRenderer(
            pinInfoContainer = binding.messageUpdateView.viewPinnerInfo.pinInfoContainer,
            pinnerNameTextView = binding.messageUpdateView.viewPinnerInfo.pinnerNameTextView,
            pinMoreIcon = binding.messageUpdateView.viewPinnerInfo.pinMoreIcon
        )

        /**
         * Assigned only in bind. A click that reaches a listener before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var item: UpdateTileUiModel

        init {
            // The footer colour is resolved from a theme attribute against itemView once per
            // holder, not on each bind.
            footerViewBinding.messageFooterLinearLayout.setBackgroundColor(
                MaterialColors.getColor(
                    itemView,
                    R.attr.colorNeutralWhite
                )
            )

            // A tap anywhere on the tile that no child view consumes reports the currently bound
            // message.
            itemView.setOnClickListener {
                messageClickListener(item)
            }

            // When the user already has a reaction the selection flag passed on is the
            // inverse of isAdding, so a tap on an existing reaction of the same type is reported
            // as a removal instead of a second add.
            footerViewBinding.btnReaction.setReactionsClickListener { reactionType, isAdding ->
                if (item.interactions.reactions.reactionType != null) {
                    reactionClickListener(item, reactionType, !isAdding)
                } else {
                    // With no existing reaction the flag passes through unchanged: for example,
                    // isAdding true arrives as isSelected true.
                    reactionClickListener(item, reactionType, isAdding)
                }
            }

            footerViewBinding.btnReaction.setReactionsPopupListener {
                reactionsPopUpListener()
            }

            countersViewBinding.containerReactions.setOnClickListener {
                likersClickListener(item)
            }
            footerViewBinding.containerCommentButton.setOnClickListener {
                commentClickListener(item)
            }

            headerViewBinding.messageAvatarImageView.setOnClickListener {
                navigateToAuthor()
            }

            headerViewBinding.headerOptionsCompatImageButton.setOnClickListener {
                messageOptionsClickListener(item)
            }

            // Colours are read from the NetworkColors instance when the holder is created. A
            // holder that already exists keeps the colours it read then, and only holders created
            // afterwards use newer values.
            val networkColors = NetworkColors.getInstance()
            headerViewBinding.messageHeaderTextView.setLinkTextColor(networkColors.defaultPrimaryTextColor)
            // Without LinkMovementMethod, clickable spans in the header text would be drawn but
            // taps on them would not be dispatched.
            headerViewBinding.messageHeaderTextView.movementMethod = LinkMovementMethod.getInstance()
            binding.messageUpdateView.messageReadMoreView.messageReadMoreText.setTextColor(networkColors.networkLinkColor)
        }

        private fun navigateToAuthor() {
            // For an anonymized author a toast is shown instead of navigating. Otherwise
            // navigation happens only when authorEid is non-null, and a null id makes the tap do
            // nothing.
            if (item.authorState != AuthorState.ANONYMIZED) {
                item.authorEid?.let { userClickListener(it) }
            } else {
                Toast.makeText(
                    itemView.context,
                    R.string.CONVERSATION_DELETED_USER_BANNER,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }

        /**
         * Every renderer runs on each bind, so any state left from the previously bound item is
         * written over for each section these renderers handle.
         */
        fun bind(item: UpdateTileUiModel) {
            this.item = item

            bodyRenderer.render(item)
            // The bubble and interaction renderers receive only the matching sub-model, while the
            // other renderers receive the whole item.
            bubbleRenderer.render(item.bubble)
            interactionRenderer.render(item.interactions)
            restrictionRenderer.render(item)
            optionRendered.render(item)
            timestampRenderer.render(item)
            attachmentRenderer.render(item)
            avatarRenderer.render(item)
            headerRenderer.render(item)

            pinnerRenderer.render(item)
            // Called after render, so this call decides the pin icon's visibility on every bind,
            // and the icon ends up hidden for this tile type.
            pinnerRenderer.isMoreIconVisible(false)
        }
    }
}
