/*
 * Shows a poll message as one RecyclerView row. The delegate claims every PollTileUiModel,
 * inflates the poll layout and passes each item to a ViewHolder. The ViewHolder looks up its views
 * once and builds one renderer per area of the tile. Its init block wires click listeners that
 * read the current item, and bind pushes each new item through every renderer and then sets the
 * title. bind must run before any click, because the listeners read the lateinit item that bind
 * assigns.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AnswersRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.BubbleTextRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.view.imageView.AvatarImageView
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors

import io.noties.markwon.Markwon

import nl.vallelix.ritualsconnect.R

/**
 * Most callbacks default to no-op lambdas, so callers pass only the ones they handle;
 * answerClickListener, reactionsPopUpListener and markWon have no default and must always be
 * supplied.
 */
internal class PollTileDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val answerClickListener: (objectEid: String, endpointEid: String, isSelected: Boolean) -> Unit,
    private val messageClickListener: (Message) -> Unit = {},
    private val messageOptionsClickListener: (HasOptions) -> Unit = {},
    private val userClickListener: (String) -> Unit = {},
    private val commentClickListener: (Commentable) -> Unit = {},
    private val recipientsClickListener: (Message) -> Unit = {},
    internal val reactionClickListener: (Reactable, ReactableModel.ReactionType, Boolean) -> Unit = { _, _, _ -> },
    internal val reactionsPopUpListener: () -> Unit,
    private val likersClickListener: (Reactable) -> Unit = {},
    private val urlClickListener: (String) -> Unit = {},
    private val markWon: Markwon
) : AdapterDelegate<PollTileUiModel, PollTileDelegate.ViewHolder> {

    // The view type is the hash of the model class, so every PollTileUiModel row shares one type
    // and one pool of recycled holders.
    override fun getViewType(): Int = PollTileUiModel::class.java.hashCode()
    // Position is ignored: any PollTileUiModel instance matches, whatever its content.
    override fun isForViewType(item: Any, position: Int): Boolean = item is PollTileUiModel
    // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
    // only so the layout params resolve.
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(context.inflater.inflate(R.layout.item_message_poll, parent, false))

    override fun onBindViewHolder(item: PollTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Assigned only in bind; the listeners wired in init read it when clicked, so a click
         * before the first bind would throw UninitializedPropertyAccessException.
         */
        private lateinit var item: PollTileUiModel
        private val messageAvatarImageView = itemView.findViewById<AvatarImageView>(R.id.messageAvatarImageView)
        private val headerOptionsCompatImageButton: View = itemView.findViewById(R.id.headerOptionsCompatImageButton)
        private val messageHeaderTextView = itemView.findViewById<TextView>(R.id.messageHeaderTextView)
        private val messageTitleTextView: TextView = itemView.findViewById(R.id.messageTitleTextView)

        private val containerCommentButton: LinearLayout =
            itemView.findViewById(R.id.containerCommentButton)
        private val txtCommentCount: TextView = itemView.findViewById(R.id.txtCommentCount)
        private val txtReactionsCount: TextView = itemView.findViewById(R.id.txtReactionsCount)
        private val viewReactionsClick: View = itemView.findViewById(R.id.containerReactions)
        /**
         * Same view object as containerCommentButton, so the comment listener below is set on that
         * container.
         */
        private val commentButton: LinearLayout = containerCommentButton
        private val btnReaction: ReactionButton = itemView.findViewById(R.id.btnReaction)

        private val tileHeaderRenderer = TileHeaderRenderer<PollTileUiModel>(
            messageHeaderTextView,
            userClickListener,
            recipientsClickListener
        )
        private val avatarRenderer = UserAuthorAvatarRenderer<PollTileUiModel>(itemView, messageAvatarImageView, messageHeaderTextView)
        private val optionRendered = OptionsRenderer(headerOptionsCompatImageButton)
        private val bubbleTextRenderer = BubbleTextRenderer(
            itemView.findViewById(R.id.bubbleTitleLinearLayout),
            itemView.findViewById(R.id.bubbleTitleTextView)
        )
        /**
         * Both this renderer and restrictionRenderer receive messageFooterView, so whatever each
         * one does to that view is applied in bind order, interaction first and restriction
         * second.
         */
        private val interactionRenderer = InteractionRenderer(
            itemView.findViewById(R.id.messageFooterView),
            btnReaction,
            txtReactionsCount,
            txtCommentCount,
            itemView.findViewById(R.id.imgPollVotes),
            itemView.findViewById(R.id.txtExtraInfo),
            itemView.findViewById(R.id.messageCountersView),
            viewReactionsClick
        )
        private val restrictionRenderer = RestrictionRenderer(
            itemView.findViewById(R.id.messageFooterView),
            itemView.findViewById(R.id.messageFooterLockedView),
            itemView.findViewById(R.id.message_footer_locked_text),
            stringProvider
        )
        private val timestampRenderer: TimestampRenderer = TimestampRenderer(
            itemView.findViewById<TextView>(R.id.messageTimestampTextView),
            itemView.findViewById(R.id.isEditedTextView),
            itemView.findViewById(R.id.isEditedDividerTextView),
            itemView.findViewById(R.id.messageTimestampImageView),
            itemView.findViewById(R.id.isEndedDividerTextView),
            itemView.findViewById(R.id.isEndedTextView),
            dateUtil
        )

        private val bodyRenderer = BodyRenderer(
            itemView.findViewById(R.id.messageBodyView),
            itemView.findViewById(R.id.messageReadMoreView),
            userClickListener,
            messageClickListener,
            readMoreClickable = true,
            markwon = markWon
        )
        /**
         * The answer callback receives an object eid, an endpoint eid and a selection flag, and
         * this renderer forwards it unchanged.
         */
        private val answersRenderer = AnswersRenderer(
            itemView.findViewById<Button>(R.id.openPollDetailsButton),
            itemView.findViewById<RecyclerView>(R.id.answersRecyclerView),
            stringProvider, answerClickListener,
            messageClickListener
        )
        private val pinnerRenderer = PinnerRenderer(
            itemView.findViewById(R.id.viewPinnerInfo),
            itemView.findViewById(R.id.pinnerNameTextView),
            itemView.findViewById(R.id.pinMoreIcon)
        )

        /**
         * Listeners are set once per holder, not on every bind. Because they read the item field
         * at click time, rebinding the holder to another poll redirects every click to the new
         * item without registering the listeners again.
         */
        init {
            // The footer colour comes from the theme attribute colorNeutralWhite, resolved against
            // the row's own context.
            itemView.findViewById<LinearLayout>(R.id.messageFooterView)
                .setBackgroundColor(MaterialColors.getColor(itemView, R.attr.colorNeutralWhite))
            itemView.setOnClickListener { messageClickListener(item) }
            btnReaction.setReactionsClickListener { reactionType, isSelected ->
                reactionClickListener(item, reactionType, isSelected)
            }
            btnReaction.setReactionsPopupListener { reactionsPopUpListener() }
            viewReactionsClick.setOnClickListener { likersClickListener(item) }
            commentButton.setOnClickListener { commentClickListener(item) }
            messageAvatarImageView.setOnClickListener { navigateToAuthor() }
            headerOptionsCompatImageButton.setOnClickListener { messageOptionsClickListener(item) }
            // LinkMovementMethod makes link spans in the header respond to taps; without it the
            // links would show but not react.
            messageHeaderTextView.apply {
                setLinkTextColor(NetworkColors.getInstance().defaultPrimaryTextColor)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /**
         * An anonymized author shows a long toast instead of opening a profile. For every other
         * state the author eid goes to userClickListener, and a null eid does nothing.
         */
        private fun navigateToAuthor() {
            val authorEid = item.authorEid
            when (item.authorState) {
                AuthorState.ANONYMIZED -> {
                    Toast.makeText(
                        itemView.context,
                        R.string.CONVERSATION_DELETED_USER_BANNER,
                        Toast.LENGTH_LONG
                    ).show()
                }

                else -> {
                    authorEid?.let(userClickListener)
                }
            }
        }

        /**
         * Stores the item first so the click listeners already see it, then renders each area from
         * that same item.
         */
        fun bind(item: PollTileUiModel) {
            this.item = item

            tileHeaderRenderer.render(item)
            bubbleTextRenderer.render(item.bubbleText)
            interactionRenderer.render(item.interactions)
            restrictionRenderer.render(item)
            optionRendered.render(item)
            timestampRenderer.render(item)
            answersRenderer.render(item)
            bodyRenderer.render(item)
            avatarRenderer.render(item)
            pinnerRenderer.render(item)
            // Runs after render, so the more icon stays hidden on poll tiles whatever render set
            // for it.
            pinnerRenderer.isMoreIconVisible(false)

            renderTitle(item.title)
        }

        /**
         * A blank title, empty or only whitespace such as "  ", is still assigned but its view is
         * hidden; "Lunch?" shows.
         */
        private fun renderTitle(title: String) {
            messageTitleTextView.text = title
            messageTitleTextView.setVisible(title.isNotBlank())
        }
    }
}
