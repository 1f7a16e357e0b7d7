/*
 * Renders a news post as one row of a RecyclerView that is built from adapter delegates. The
 * delegate claims any NewsTileUiModel item and inflates the tile layout. Its ViewHolder creates
 * one renderer per section of the tile when it is constructed, and wires every click and reaction
 * handler once in init. Those handlers read the holder's current item when they fire, so bind must
 * have set item before any click arrives. bind passes each part of the model to its renderer, then
 * sets the title and author header text directly.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AckNewsLabelRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.BubbleRenderer
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RecipientRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.inflater
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil

import io.noties.markwon.Markwon

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ViewTimelineNewsTileBinding

/**
 * Every callback except reactionsPopUpListener defaults to a no-op, so a caller can leave out any
 * click it does not handle. markWon is passed on unchanged to each holder's body renderer.
 */
class NewsTileDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val messageClickListener: (message: Message) -> Unit = {},
    private val messageOptionsClickListener: (message: HasOptions) -> Unit = {},
    private val userClickListener: (authorEid: String) -> Unit = {},
    private val commentClickListener: (replyTo: Commentable) -> Unit = {},
    private val recipientsClickListener: (replyTo: Message) -> Unit = {},
    private val reactionClickListener: (replyTo: Reactable, reactionType: ReactableModel.ReactionType, sendReaction: Boolean) -> Unit = { _, _, _ -> },
    private val reactionsPopUpListener: () -> Unit,
    private val likersClickListener: (replyTo: Reactable) -> Unit = {},
    private val urlClickListener: (url: String) -> Unit = {},
    private val markWon: Markwon
) : AdapterDelegate<NewsTileUiModel, NewsTileDelegate.ViewHolder> {

    // The view type comes from the model class's hash code, so all news tiles share one view type
    // and can reuse each other's holders.
    override fun getViewType() = NewsTileUiModel::class.java.hashCode()

    // The position argument is ignored, so the choice depends only on the item's runtime type.
    override fun isForViewType(item: Any, position: Int) = item is NewsTileUiModel

    // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
    // parent is passed only so layout params resolve.
    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(ViewTimelineNewsTileBinding.inflate(context.inflater, parent, false))

    // All binding work is done by the holder.
    override fun onBindViewHolder(item: NewsTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    // It is declared inner so the holder can reach the delegate's listeners, context, dateUtil,
    // stringProvider and markWon.
    inner class ViewHolder(private val binding: ViewTimelineNewsTileBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This is set on each bind and read by the click handlers and navigateToAuthor. Reading it
         * before the first bind throws UninitializedPropertyAccessException.
         */
        lateinit var item: NewsTileUiModel

        private val childNewsAuthorBinding = binding.viewChildNewsAuthor
        private val countersViewBinding = binding.messageCountersView
        /**
         * This and each renderer below live as long as the holder and are reused for every item
         * bound to it.
         */
        private val optionRendered =
            OptionsRenderer(
                binding.viewChildNewsCover.headerOptionsCompatImageButton
            )
        private val headerImageRenderer =
            HeaderImageRenderer(
                itemView,
                binding.viewChildNewsCover.headerImageView
            )
        private val bubbleRenderer =
            BubbleRenderer(
                binding.messageBubbleTitleView.bubbleTitleLinearLayout,
                binding.messageBubbleTitleView.bubbleTitleTextView
            )
        /**
         * The renderer receives both the footer views and the counters views, so one render call
         * drives the reaction button, the counts and the readers icon.
         */
        private val interactionRenderer =
            InteractionRenderer(
                binding.messageFooterView.messageFooterLinearLayout,
                binding.messageFooterView.btnReaction,
                countersViewBinding.txtReactionsCount,
                binding.messageFooterView.txtCommentCount,
                countersViewBinding.imgNewsReaders,
                countersViewBinding.txtExtraInfo,
                countersViewBinding.countersLinearLayout,
                countersViewBinding.containerReactions
            )
        /**
         * isNews is true, and the user and message listeners are passed down, so taps inside the
         * body text can lead to a profile or to the message.
         */
        private val bodyRenderer = BodyRenderer(
            binding.messageBodyView.messageBodyText,
            binding.messageReadMoreView.messageReadMoreText,
            userClickListener,
            messageClickListener,
            isNews = true,
            markwon = markWon
        )
        /**
         * This takes the same footer layout as the interaction renderer, so both renderers can
         * change it.
         */
        private val restrictionRenderer = RestrictionRenderer(
            binding.messageFooterView.messageFooterLinearLayout,
            binding.messageNewsFooterLockedView.messageFooterLockedLayout,
            binding.messageNewsFooterLockedView.messageFooterLockedText,
            stringProvider
        )
        /**
         * The last three views are looked up by id on itemView rather than taken from the binding.
         */
        private val timestampRenderer =
            TimestampRenderer(
                childNewsAuthorBinding.messageTimestampTextView,
                childNewsAuthorBinding.isEditedTextView,
                childNewsAuthorBinding.isEditedDividerTextView,
                itemView.findViewById(R.id.messageTimestampImageView),
                itemView.findViewById(R.id.isEndedDividerTextView),
                itemView.findViewById(R.id.isEndedTextView),
                dateUtil
            )
        private val recipientRenderer =
            RecipientRenderer(binding.viewChildNewsCover.recipientLabelTextView)
        private val avatarRenderer =
            UserAuthorAvatarRenderer<NewsTileUiModel>(
                itemView,
                childNewsAuthorBinding.messageAvatarImageView,
                itemView.findViewById(R.id.messageHeaderTextView),
            )
        private val ackNewsLabelRenderer =
            AckNewsLabelRenderer(binding.ackNewsLabelLayout, binding.newsAckInclude.ackNewsTextView)

        private val pinnerRenderer =
            PinnerRenderer(
                binding.viewPinnerInfo.pinInfoContainer,
                binding.viewPinnerInfo.pinnerNameTextView,
                binding.viewPinnerInfo.pinMoreIcon
            )

        init {
            // The colour comes from a theme attribute resolved against itemView, so it follows the
            // theme in effect for the item view.
            binding.messageFooterView.messageFooterLinearLayout.setBackgroundColor(
                MaterialColors.getColor(
                    this.itemView,
                    R.attr.colorNeutralWhite
                )
            )
            // The lambdas capture the holder rather than a model, so a click reports whichever
            // item was bound most recently.
            this@ViewHolder.itemView.setOnClickListener {
                messageClickListener(item)
            }
            // The reaction type and send flag come from the button and are forwarded with the
            // current item.
            binding.messageFooterView.btnReaction.setReactionsClickListener { reactionType, sendReaction ->
                reactionClickListener(item, reactionType, sendReaction)
            }
            binding.messageFooterView.btnReaction.setReactionsPopupListener {
                reactionsPopUpListener()
            }
            countersViewBinding.containerReactions.setOnClickListener {
                likersClickListener(item)
            }
            binding.messageFooterView.containerCommentButton.setOnClickListener {
                commentClickListener(item)
            }
            // The avatar and the author name lead to the same author check.
            childNewsAuthorBinding.messageAvatarImageView.setOnClickListener { navigateToAuthor() }
            childNewsAuthorBinding.authorHeader.setOnClickListener { navigateToAuthor() }
            binding.viewChildNewsCover.recipientLabelTextView.setOnClickListener {
                recipientsClickListener(item)
            }
            binding.viewChildNewsCover.headerOptionsCompatImageButton.setOnClickListener {
                messageOptionsClickListener(item)
            }
            // The news text colour is set once here and is not set again in bind.
            val messageNewsTextColor = context.getColorCompat(R.color.message_news_text_color)
            binding.messageBodyView.messageBodyText.setTextColor(messageNewsTextColor)
        }

        /**
         * A profile opens only when the author is not anonymized and authorEid is non-null; a null
         * eid does nothing. An anonymized author gets a long toast instead.
         */
        private fun navigateToAuthor() {
            if (item.authorState != AuthorState.ANONYMIZED) {
                item.authorEid?.let(userClickListener)
            } else {
                Toast.makeText(
                    itemView.context,
                    R.string.CONVERSATION_DELETED_USER_BANNER,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        /**
         * The item is stored first so that handlers firing after this point use the new model.
         */
        fun bind(item: NewsTileUiModel) {
            this.item = item

            headerImageRenderer.render(item.headerImageUrl)
            bodyRenderer.render(item)
            recipientRenderer.render(item.recipientsBadge)
            bubbleRenderer.render(item.bubble)
            interactionRenderer.render(item.interactions)

            // This runs after the interaction renderer, so its changes to the shared footer layout
            // are the last ones applied.
            restrictionRenderer.render(item)

            optionRendered.render(item)

            timestampRenderer.render(item)

            avatarRenderer.render(item)

            ackNewsLabelRenderer.render(item)

            pinnerRenderer.render(item)
            // This runs after render, so the pin "more" icon ends up hidden whatever render chose.
            pinnerRenderer.isMoreIconVisible(false)

            binding.messageNewsTitleView.messageNewsTitleTextView.text = item.title
            // For example, authorName "Editor" with pronoun "she/her" shows "Editor (she/her)"; a
            // null or empty pronoun shows just "Editor".
            childNewsAuthorBinding.authorHeader.text = if (item.pronoun.isNullOrEmpty()) {
                item.authorName
            } else {
                "${item.authorName} (${item.pronoun})"
            }
        }
    }
}
