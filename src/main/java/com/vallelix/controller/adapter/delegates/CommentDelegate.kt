/*
 * Renders one comment row in a RecyclerView list: the delegate says which items it handles,
 * inflates the row binding and hands each CommentUiModel to its ViewHolder. Each holder builds a
 * fixed set of renderers once and, on every bind, runs them in order and then draws the replies,
 * reactions and header itself. Click listeners are attached a single time in the holder's init
 * block and read the holder's current item when tapped, so a recycled row reports the comment it
 * now shows. The two private listener classes at the end pass reaction events from the reaction
 * button to the callbacks given to the constructor.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.DeletableRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors

import io.noties.markwon.Markwon

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.MessageTranslationViewBinding
import nl.vallelix.vallelix.databinding.RowItemCommentBinding

@Suppress("LargeClass")
class CommentDelegate(
    private val context: Context,
    private val dateUtil: DateUtil,
    private val messageOptionsClickListener: (HasOptions) -> Unit = {},
    private val userClickListener: (String) -> Unit = {},
    private val reactionClickListener: (Reactable, ReactionType, Boolean) -> Unit = { _, _, _ -> },
    private val reactionsPopUpListener: () -> Unit,
    private val likersClickListener: (Reactable) -> Unit = {},
    private val repliesClickListener: (CommentUiModel) -> Unit = {},
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = {},
    private val sliderAttachmentClickListener: (AttachmentUiModel.Slider, Int) -> Unit = { _, _ -> },
    private val showMoreClickListener: (Message) -> Unit = {},
    private val urlClickListener: (String) -> Unit = {},
    private val attachmentOptionsClickListener: (AttachmentUiModel.File) -> Unit = {},
    private val horizontalMarginPxOverride: Int? = null,
    private val markWon: Markwon,
    private val commentsOnCommentsEnabled: Boolean = false,
) : AdapterDelegate<CommentUiModel, CommentDelegate.ViewHolder> {

    override fun getViewType(): Int =
        UpdateTileUiModel::class.java.hashCode()

    // Matches on the item's type alone, so every CommentUiModel goes to this delegate whatever its
    // position.
    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is CommentUiModel
    }

    // The row is inflated with attachToParent false because RecyclerView adds the view to the
    // parent itself.
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = RowItemCommentBinding.inflate(context.inflater, parent, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: CommentUiModel, holder: ViewHolder) = holder.bind(item)

    // One holder serves many comments as rows are recycled, so every bind must set each view it
    // controls, or the view keeps the state of the previous comment.
    @Suppress("TooManyFunctions", "LargeClass")
    inner class ViewHolder(private val binding: RowItemCommentBinding) : RecyclerView.ViewHolder(binding.root) {
        private val translationViewBinding: MessageTranslationViewBinding = binding.translationLayout

        // The renderers hold views of this row only and are built once per holder, then reused on
        // every bind.
        private val avatarRenderer: UserAuthorAvatarRenderer<CommentUiModel> =
            UserAuthorAvatarRenderer(
                layout = itemView,
                messageAvatarImageView = binding.messageAvatarImageView,
                authorTextView = binding.messageHeaderTextView,
            )

        private val optionRendered: OptionsRenderer = OptionsRenderer(binding.headerOptionsCompatImageButton)

        private val translationRenderer: TranslationRenderer =
            TranslationRenderer(
                translationBodyHtmlTextView = translationViewBinding.bodyInclude.translationBodyHtmlTextView,
                translationTitleTextView = translationViewBinding.bodyInclude.translationTitleTextView,
                messageBodyText = binding.messageBodyText,
                translationLayout = translationViewBinding.translationLayout,
            )

        private val bodyRenderer: BodyRenderer =
            BodyRenderer(
                bodyTextView = binding.messageBodyText,
                readMoreTextView = binding.messageReadMoreText,
                userClickListener = userClickListener,
                urlClickListener = urlClickListener,
                markwon = markWon,
            )

        private val deletableRenderer: DeletableRenderer =
            DeletableRenderer(
                likeButtonLayout = binding.containerLikeButton,
                countersLikesTextView = binding.txtReactionsCount,
                messageEmbedLayout = binding.messageEmbedLayout,
                messageReadMoreText = binding.messageReadMoreText,
                messageBodyText = binding.messageBodyText,
            )

        // Three of its views are looked up by id on the row instead of being read from the
        // binding.
        private val timestampRenderer: TimestampRenderer =
            TimestampRenderer(
                messageTimestampTextView = binding.txtMessageTimestamp,
                isEditedTextView = binding.txtEditedLabel,
                isEditedDividerTextView = binding.txtEditedDivider,
                messageTimestampImageView = itemView.findViewById<View>(R.id.messageTimestampImageView),
                isEndedDividerTextView = itemView.findViewById<View>(R.id.isEndedDividerTextView),
                isEndedTextView = itemView.findViewById<View>(R.id.isEndedTextView),
                dateUtil = dateUtil,
            )

        // The cast needs the row's root to be a ViewGroup; any other view type makes it throw at
        // construction.
        private val attachmentRenderer: AttachmentRenderer =
            AttachmentRenderer(
                container = itemView as ViewGroup,
                embedLayout = binding.messageEmbedLayout,
                isCommentView = true,
                attachmentClickListener = attachmentClickListener,
                sliderAttachmentClickListener = sliderAttachmentClickListener,
                attachmentOptionsClickListener = attachmentOptionsClickListener,
            )
        // Set at the start of bind; a listener that fires before the first bind throws
        // UninitializedPropertyAccessException.
        internal lateinit var item: CommentUiModel

        // Listeners are registered once here instead of in bind; each lambda reads item when it
        // runs, not when it was created.
        init {
            binding.messageReadMoreText.setOnClickListener { showMoreClickListener(item) }
            binding.btnReactionComment.setReactionsClickListener(ReactionsClickListener(this))
            binding.btnReactionComment.setReactionsPopupListener(ReactionsPopupListener())
            binding.containerReactions.setOnClickListener { likersClickListener(item) }
            binding.messageAvatarImageView.setOnClickListener { navigateToAuthor() }
            binding.headerOptionsCompatImageButton.setOnClickListener {
                messageOptionsClickListener(item)
            }
            val colors = NetworkColors.getInstance()
            binding.messageHeaderTextView.setOnClickListener { navigateToAuthor() }
            // Without a movement method, clickable spans in the header text would not react to
            // taps.
            binding.messageHeaderTextView.movementMethod = LinkMovementMethod.getInstance()
            binding.messageReadMoreText.setTextColor(colors.networkLinkColor)

            // When an override is given, only left and right padding change, both set to it, while
            // the layout's top and bottom padding are kept; null leaves the layout padding as it
            // is.
            horizontalMarginPxOverride?.let {
                binding.commentRowContainer.setPadding(
                    /* left = */
                    it,
                    /* top = */
                    binding.commentRowContainer.paddingTop,
                    /* right = */
                    it,
                    /* bottom = */
                    binding.commentRowContainer.paddingBottom,
                )
            }
        }

        // A comment with no authorEid makes avatar and name taps do nothing.
        private fun navigateToAuthor() {
            item.authorEid?.let(userClickListener)
        }

        // The body, attachment and reaction views are skipped for deleted comments, so they keep
        // whatever DeletableRenderer or an earlier bind left in them.
        fun bind(item: CommentUiModel) {
            this.item = item
            optionRendered.render(item)
            timestampRenderer.render(item)
            deletableRenderer.render(item)

            if (!item.isDeleted) {
                bodyRenderer.render(item)
                attachmentRenderer.render(item)
                renderLikes(item)
            }

            translationRenderer.render(item)
            avatarRenderer.render(item)
            renderReplies(item)
            renderTileHeader(item)
        }

        // Visibility of the reply button, traced with the feature on and the parent not deleted: a
        // live, unlocked comment with 0 replies shows it; a deleted comment with 0 replies hides
        // it and with 3 shows it; a locked comment follows the same reply-count rule. With the
        // feature off it is always hidden.
        private fun renderReplies(model: CommentUiModel) {
            val canBeReplied = commentsOnCommentsEnabled &&
                    !model.isParentCommentDeleted &&
                    (if (model.isDeleted) model.numReplies > 0 else true) &&
                    (if (model.isLocked) model.numReplies > 0 else true)

            // Rebound on each call so the lambda captures this model and not one from an earlier
            // bind.
            binding.containerReplyButton.setOnClickListener { repliesClickListener(model) }
            // The flag is fixed for the delegate, so the row container either gets this listener
            // on every bind or never gets one.
            if (commentsOnCommentsEnabled) binding.commentRowContainer.setOnClickListener { repliesClickListener(model) }
            // The count text is always set; with 0 replies it reads "0" but is hidden.
            binding.txtReplyCount.text = model.numReplies.toString()
            binding.txtReplyCount.setVisible(model.numReplies > 0)
            binding.containerReplyButton.visibility = if (canBeReplied) View.VISIBLE else View.GONE
        }

        // Runs only for comments that are not deleted; a locked comment hides the like button but
        // still shows counts and icons.
        @Suppress("ComplexMethod")
        private fun renderLikes(model: CommentUiModel) {
            binding.containerLikeButton.setVisible(!model.isLocked)
            binding.btnReactionComment.isSelected = model.reactions.isReacted
            binding.txtLikeLabel.setVisible(model.reactions.isReacted)
            binding.btnReactionComment.setReaction(model.reactions.isReacted, model.reactions.reactionType)
            // A null count string clears the text and hides the label, so no stale count from a
            // recycled row stays visible.
            val reactions: String? = model.reactions.count
            binding.txtReactionsCount.text = reactions ?: ""
            binding.txtReactionsCount.setVisible(reactions != null)
            val reactions2 = model.reactions

            // The reaction strip shows when at least one of the six counts is positive; each icon
            // then follows its own count, so likeCount 2 and sadCount 1 show only the like and sad
            // icons.
            binding.containerReactions.setVisible(
                reactions2.likeCount > 0 || reactions2.loveCount > 0 || reactions2.celebrateCount > 0 ||
                    reactions2.laughCount > 0 || reactions2.surprisedCount > 0 || reactions2.sadCount > 0,
            )

            binding.imgReactionLike.setVisible(reactions2.likeCount > 0)
            binding.imgReactionLove.setVisible(reactions2.loveCount > 0)
            binding.imgReactionCelebrate.setVisible(reactions2.celebrateCount > 0)
            binding.imgReactionLaugh.setVisible(reactions2.laughCount > 0)
            binding.imgReactionSurprised.setVisible(reactions2.surprisedCount > 0)
            binding.imgReactionSad.setVisible(reactions2.sadCount > 0)
        }

        // A comment whose posting failed shows a bold failure string in place of the author; the
        // header keeps its author click listener in both cases.
        private fun renderTileHeader(model: CommentUiModel) {
            val usernameSpanned: SpannableString

            if (model.isPostingFailed) {
                val postMessageText = context.resources.getString(R.string.POST_MESSAGE_TEXT_FAILED)
                val spannableCompletedString = SpannableString(postMessageText)
                // The span covers the whole string, from 0 to its length.
                spannableCompletedString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableCompletedString.length, 0)
                binding.messageHeaderTextView.text = spannableCompletedString
            } else {
                // A null or empty pronoun leaves just the author name.
                val userNameAndPronoun = if (model.pronoun.isNullOrEmpty()) {
                    model.authorName
                } else {
                    "${model.authorName} (${model.pronoun})"
                }

                // The colour span starts at the end of the author name, so only the pronoun part
                // is tinted: for "Sam" with pronoun "they" the text "Sam (they)" has length 10,
                // and the span covers 3 to 10. With no pronoun, start equals end and the range is
                // empty.
                usernameSpanned = SpannableString(userNameAndPronoun)
                usernameSpanned.setSpan(
                    /* what = */
                    ForegroundColorSpan(
                        /* color = */
                        ContextCompat.getColor(context, R.color.message_secondary_text_color),
                    ),
                    /* start = */
                    model.authorName.length,
                    /* end = */
                    userNameAndPronoun.length,
                    /* flags = */
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )

                binding.messageHeaderTextView.text = usernameSpanned
            }
        }
    }

    // Forwards the reaction button's popup event to the constructor callback with no row data.
    private inner class ReactionsPopupListener : () -> Unit {
        override fun invoke() {
            reactionsPopUpListener()
        }
    }

    // Keeps a reference to the holder and reads its item only when a reaction is chosen, so the
    // event always names the comment the row shows at that moment.
    private inner class ReactionsClickListener(private val viewHolder: CommentDelegate.ViewHolder) :
        (ReactionType, Boolean) -> Unit {
        override fun invoke(reactionType: ReactionType, moveToTop: Boolean) {
            reactionClickListener(
                viewHolder.item,
                reactionType,
                moveToTop,
            )
        }
    }

}
