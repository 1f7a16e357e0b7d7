/*
 * Supplies a RecyclerView adapter delegate that claims AppUpdateTileUiModel items, inflates the
 * message-update tile layout for them and fills it through a fixed set of renderers. Each
 * ViewHolder builds its renderers once over the included sub-layouts, and wires every click
 * listener once in init. Those listeners read the holder's mutable item field at tap time. bind
 * must therefore run before any tap reaches the view, or the lateinit field is still unset. Once
 * bound, each renderer draws its own part of the current model.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.AuthorAvatarRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.BubbleRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.extensions.getInflater
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors
import io.noties.markwon.Markwon
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemMessageUpdateBinding

/**
 * Most listeners default to no-ops so callers can pass only the ones they need, but
 * reactionsPopUpListener and attachmentOptionsClickListener have no default and must always be
 * supplied; markWon is handed to the body renderer for markdown text.
 */
class AppUpdateTileDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val messageClickListener: (Message) -> Unit = {},
    private val messageOptionsClickListener: (HasOptions) -> Unit = {},
    private val userClickListener: (String) -> Unit = {},
    private val appClickListener: (String) -> Unit = {},
    private val commentClickListener: (Commentable) -> Unit = {},
    private val recipientsClickListener: (Message) -> Unit = {},
    private val reactionClickListener: (Reactable, ReactableModel.ReactionType, Boolean) -> Unit = { _, _, _ -> },
    private val reactionsPopUpListener: (() -> Unit),
    private val likersClickListener: (Reactable) -> Unit = {},
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = {},
    private val sliderAttachmentClickListener: (AttachmentUiModel.Slider, Int) -> Unit = { _, _ -> },
    private val urlClickListener: (String) -> Unit = {},
    private val attachmentOptionsClickListener: (AttachmentUiModel.File) -> Unit,
    private val markWon: Markwon
) : AdapterDelegate<AppUpdateTileUiModel, AppUpdateTileDelegate.ViewHolder> {

    // The view type is the hash of the model's Java class, so every instance of this delegate
    // reports the same number within one process.
    override fun getViewType(): Int =
        AppUpdateTileUiModel::class.java.hashCode()

    // Matching is by runtime type alone; position is ignored, so every AppUpdateTileUiModel in the
    // list is routed here.
    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is AppUpdateTileUiModel
    }

    // attachToParent is false because RecyclerView adds the returned item view to the parent
    // itself.
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            binding = ItemMessageUpdateBinding.inflate(context.getInflater(), parent, false)
        )
    }

    // All binding work lives in the holder so that its prebuilt renderers can be reused across
    // recycles.
    override fun onBindViewHolder(item: AppUpdateTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    // Inner so the holder can reach the delegate's listeners, string provider, date utility and
    // markdown instance without copying them.
    inner class ViewHolder(
        binding: ItemMessageUpdateBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned by bind on every recycle; the listeners set in init read this field when
         * tapped, so they always act on the model currently shown rather than the one present when
         * the holder was created.
         */
        lateinit var item: AppUpdateTileUiModel

        /**
         * Shortcuts into the included footer, counters, header and bubble-title sub-layouts,
         * shared by several renderers below.
         */
        private val footerViewBinding = binding.messageUpdateView.messageFooterView
        private val countersViewBinding = binding.messageUpdateView.messageCountersView
        private val headerViewBinding = binding.messageUpdateView.messageHeaderView
        private val bubbleTitleViewBinding = binding.messageUpdateView.messageBubbleTitleView

        private val headerRenderer = TileHeaderRenderer<AppUpdateTileUiModel>(
            headerTextView = headerViewBinding.messageHeaderTextView,
            recipientsClickListener = recipientsClickListener
        )

        private val avatarRenderer = AuthorAvatarRenderer<AppUpdateTileUiModel>(
            itemView,
            headerViewBinding.messageAvatarImageView,
            headerViewBinding.messageHeaderTextView
        )

        private val optionRendered = OptionsRenderer(
            headerOptionsCompatImageButton = headerViewBinding.headerOptionsCompatImageButton
        )

        private val bubbleRenderer = BubbleRenderer(
            bubbleTitleLinearLayout = bubbleTitleViewBinding.bubbleTitleLinearLayout,
            bubbleTitleTextView = bubbleTitleViewBinding.bubbleTitleTextView
        )

        /**
         * No extras icon is passed for this tile; the counters text views come from the counters
         * sub-layout, while the comment count comes from the footer.
         */
        private val interactionRenderer = InteractionRenderer(
            messageFooterLinearLayout = footerViewBinding.messageFooterLinearLayout,
            countersExtrasIcon = null,
            reactionButton = footerViewBinding.btnReaction,
            countersLikesTextView = countersViewBinding.txtReactionsCount,
            countersCommentsTextView = footerViewBinding.txtCommentCount,
            countersExtrasTextView = countersViewBinding.txtExtraInfo,
            countersLinearLayout = countersViewBinding.countersLinearLayout,
            containerReactions = countersViewBinding.containerReactions
        )

        private val bodyRenderer = BodyRenderer(
            bodyTextView = binding.messageUpdateView.messageBodyView.messageBodyText,
            readMoreTextView = binding.messageUpdateView.messageReadMoreView.messageReadMoreText,
            userClickListener = userClickListener,
            messageClickListener = messageClickListener,
            urlClickListener = urlClickListener,
            markwon = markWon
        )

        /**
         * This renderer gets the same footer layout as the interaction renderer; bind runs it
         * after the interaction renderer, so whatever it sets on that layout is applied last.
         */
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
         * The cast assumes the inflated root is a ViewGroup and throws at holder creation
         * otherwise; the unnamed third argument is passed by position.
         */
        private val attachmentRenderer = AttachmentRenderer(
            container = itemView as ViewGroup,
            embedLayout = binding.messageUpdateView.messageEmbedView.messageEmbedLayout,
            false,
            attachmentClickListener = attachmentClickListener,
            sliderAttachmentClickListener = sliderAttachmentClickListener,
            attachmentOptionsClickListener = attachmentOptionsClickListener
        )

        /**
         * Runs once per holder, so listeners and colours are not reattached on each bind.
         */
        init {
            itemView.setOnClickListener { messageClickListener(item) }

            // The background colour is resolved from the theme attribute through itemView's
            // context, so it follows the current theme.
            footerViewBinding.messageFooterLinearLayout.setBackgroundColor(
                MaterialColors.getColor(
                    itemView,
                    R.attr.colorNeutralWhite
                )
            )
            // Forwards the reaction type and its selected state together with the currently bound
            // model.
            footerViewBinding.btnReaction.setReactionsClickListener { reactionType, isSelected ->
                reactionClickListener(item, reactionType, isSelected)
            }
            footerViewBinding.btnReaction.setReactionsPopupListener { reactionsPopUpListener() }
            countersViewBinding.containerReactions.setOnClickListener { likersClickListener(item) }

            footerViewBinding.containerCommentButton
                .setOnClickListener { commentClickListener(item) }

            // Tapping the avatar does nothing when the bound model has no authorEid; otherwise the
            // id is passed to appClickListener.
            headerViewBinding.messageAvatarImageView
                .setOnClickListener { item.authorEid?.let(appClickListener) }

            headerViewBinding.headerOptionsCompatImageButton
                .setOnClickListener { messageOptionsClickListener(item) }

            // One colour source supplies both the header link colour and the read-more text
            // colour.
            val netColors = NetworkColors.getInstance()
            headerViewBinding.messageHeaderTextView.setLinkTextColor(
                netColors.getDefaultPrimaryTextColor()
            )
            // Without a LinkMovementMethod, clickable spans in the header text would not respond
            // to taps.
            headerViewBinding.messageHeaderTextView.movementMethod = LinkMovementMethod.getInstance()
            binding.messageUpdateView.messageReadMoreView.messageReadMoreText.setTextColor(
                netColors.getNetworkLinkColor()
            )
        }

        /**
         * The item is stored before any renderer runs, so the listeners see the new model. The
         * bubble and interaction renderers receive only item.bubble and item.interactions, while
         * the rest take the whole model; the interaction-then-restriction order decides which
         * changes to the shared footer win.
         */
        fun bind(item: AppUpdateTileUiModel) {
            this.item = item
            bodyRenderer.render(item)
            bubbleRenderer.render(item.bubble)
            interactionRenderer.render(item.interactions)
            restrictionRenderer.render(item)
            optionRendered.render(item)
            timestampRenderer.render(item)
            attachmentRenderer.render(item)
            avatarRenderer.render(item)
            headerRenderer.render(item)
        }
    }
}
