/*
 * Turns pinned poll models into list rows. The delegate claims any PinnedPollUiModel, inflates the
 * row binding and wraps it in a ViewHolder. The holder builds one renderer per section once,
 * styles the header links and the read-full button in init, and installs click listeners that read
 * whichever item is currently bound. Each bind stores the item first, then runs every renderer and
 * fills the title, body and optional border.
 */
package com.vallelix.ui.pinning

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.controller.adapter.delegates.renderers.AnswersRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Message
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemPinnedPollBinding
import nl.vallelix.vallelix.databinding.MessageHeaderViewBinding

class PinnedPollDelegate(
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val clickListener: (Message) -> Unit,
    private val showMoreClickListener: (Message) -> Unit
) : AdapterDelegate<PinnedPollUiModel, PinnedPollDelegate.ViewHolder> {
    /**
     * The view type comes from the model class object's hash, so it matches for every
     * PinnedPollUiModel within a process run.
     */
    override fun getViewType(): Int = PinnedPollUiModel::class.java.hashCode()

    /**
     * The view type argument is ignored; matching depends only on the item's runtime class.
     */
    override fun isForViewType(item: Any, viewType: Int) = item is PinnedPollUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        // Passing false to attachToParent leaves adding the row to the RecyclerView.
        val binding = ItemPinnedPollBinding.inflate(context.inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: PinnedPollUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    /**
     * Inner, so its listeners and renderers can reach the delegate's callbacks, stringProvider and
     * dateUtil.
     */
    inner class ViewHolder(private val binding: ItemPinnedPollBinding) : RecyclerView.ViewHolder(binding.root) {
        private val messageHeaderViewBinding: MessageHeaderViewBinding = binding.messageHeaderView

        private val headerRenderer =
            TileHeaderRenderer<PinnedPollUiModel>(messageHeaderViewBinding.messageHeaderTextView)
        private val avatarRenderer = UserAuthorAvatarRenderer<PinnedPollUiModel>(
            itemView,
            messageHeaderViewBinding.messageAvatarImageView,
            messageHeaderViewBinding.messageHeaderTextView
        )
        private val pinnerRenderer = PinnerRenderer(
            binding.viewPinnerInfo.pinInfoContainer,
            binding.viewPinnerInfo.pinnerNameTextView,
            binding.viewPinnerInfo.pinMoreIcon
        )
        private val optionsRenderer = OptionsRenderer(messageHeaderViewBinding.headerOptionsCompatImageButton)
        private val timestampRenderer = TimestampRenderer(
            messageHeaderViewBinding.messageTimestampTextView,
            messageHeaderViewBinding.isEditedTextView,
            messageHeaderViewBinding.isEditedDividerTextView,
            messageHeaderViewBinding.messageTimestampImageView,
            messageHeaderViewBinding.isEndedDividerTextView,
            messageHeaderViewBinding.isEndedTextView,
            dateUtil
        )
        /**
         * The three-argument callback is a no-op, so nothing is reported through it from this row.
         */
        private val answersRenderer = AnswersRenderer(
            binding.messagePollAnswersView.openPollDetailsButton,
            binding.messagePollAnswersView.answersRecyclerView,
            stringProvider,
            { _, _, _ -> }
        )

        /**
         * Listeners read this field when clicked, so bind must run before any click. A click on an
         * unbound holder would throw UninitializedPropertyAccessException.
         */
        private lateinit var item: PinnedPollUiModel

        init {
            with(messageHeaderViewBinding) {
                val networkColors = NetworkColors.getInstance()
                messageHeaderTextView.setLinkTextColor(networkColors.defaultPrimaryTextColor)
                // Without LinkMovementMethod, link spans in the header text would not respond to
                // taps.
                messageHeaderTextView.movementMethod = LinkMovementMethod.getInstance()
            }

            with(binding) {
                val networkColors = NetworkColors.getInstance()
                readFullButton.setTextColor(networkColors.networkButtonColor)
                // An alpha of 26 out of 255 gives the button a tint of about 10% opacity in the
                // network button color.
                val readAllButtonBackground = ColorUtils.setAlphaComponent(networkColors.networkButtonColor, 26)
                readFullButton.setBackgroundColor(readAllButtonBackground)
            }
            setClickListeners()
        }

        private fun setClickListeners() {
            // The row, the read-full button and the gradient overlay all open the item. Only the
            // pin-more icon goes to showMoreClickListener.
            itemView.setOnClickListener { clickListener(item) }
            binding.readFullButton.setOnClickListener { clickListener(item) }
            binding.viewPinnerInfo.pinMoreIcon.setOnClickListener { showMoreClickListener(item) }
            binding.gradientView.setOnClickListener { clickListener(item) }
        }

        fun bind(item: PinnedPollUiModel) {
            // Stored before rendering so that a recycled holder's listeners report the newly bound
            // item.
            this.item = item
            pinnerRenderer.render(item)
            headerRenderer.render(item)
            optionsRenderer.render(item)
            timestampRenderer.render(item)
            answersRenderer.render(item)
            avatarRenderer.render(item)
            renderTitle(item.title)
            binding.pinnedUpdateBodyTextView.text = item.body.fullText
            // A resource id of 0 clears the background, so a recycled row drops a border left by
            // an earlier item.
            binding.pinnedUpdateContainer.setBackgroundResource(if (item.borderVisible) R.drawable.background_pinned_messages_container else 0)
        }

        private fun renderTitle(title: String) {
            binding.messagePollTitleView.messageTitleTextView.text = title
            // Visibility follows whether the title contains any non-whitespace text.
            binding.messagePollTitleView.messageTitleTextView.setVisible(title.isNotBlank())
        }
    }
}
