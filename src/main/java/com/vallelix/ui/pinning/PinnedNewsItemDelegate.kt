/*
 * Renders one pinned news page inside the pinned items pager; the delegate accepts only
 * PinnedNewsItemUiModel items and inflates ItemPinnedNewsBinding for them. Each ViewHolder builds
 * renderers for pinner info, header image, timestamp, recipient badge and author avatar once, and
 * bind feeds the current model to all of them before setting the title, author header and optional
 * border. Click handlers set in init read the last bound item, so they always act on whatever the
 * holder currently shows.
 */
package com.vallelix.ui.pinning

import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RecipientRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.Message
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemPinnedNewsBinding

class PinnedNewsItemDelegate(
    private val dateUtil: DateUtil,
    private val clickListener: (Message) -> Unit,
    private val showMoreClickListener: (Message) -> Unit
) : AdapterDelegate<PinnedNewsItemUiModel, PinnedNewsItemDelegate.ViewHolder> {

    /**
     * Like the container delegate, this uses the model class hash as a view type that is the same
     * for every news item.
     */
    override fun getViewType(): Int = PinnedNewsItemUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is PinnedNewsItemUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        val inflater = context.getInflater()
        val binding = ItemPinnedNewsBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: PinnedNewsItemUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    /**
     * The renderers below are created once per holder from its views and are reused on every bind,
     * so bind must reset every view it touches for recycled holders.
     */
    inner class ViewHolder(private val binding: ItemPinnedNewsBinding) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var item: PinnedNewsItemUiModel

        private val pinnerRenderer = with(binding.viewPinnerInfo) {
            PinnerRenderer(
                pinInfoContainer,
                pinnerNameTextView,
                pinMoreIcon
            )
        }
        private val headerImageRenderer =
            HeaderImageRenderer(
                itemView,
                binding.viewChildNewsCover.headerImageView
            )
        /**
         * Three of the timestamp views are looked up by id across the whole item view rather than
         * through the author binding.
         */
        private val timestampRenderer = with(binding.viewChildNewsAuthor) {
            TimestampRenderer(
                messageTimestampTextView,
                isEditedTextView,
                isEditedDividerTextView,
                itemView.findViewById(R.id.messageTimestampImageView),
                itemView.findViewById(R.id.isEndedDividerTextView),
                itemView.findViewById(R.id.isEndedTextView),
                dateUtil
            )
        }
        private val recipientRenderer = RecipientRenderer(binding.viewChildNewsCover.recipientLabelTextView)
        private val avatarRenderer = with(binding.viewChildNewsAuthor) {
            UserAuthorAvatarRenderer<PinnedNewsItemUiModel>(
                itemView,
                messageAvatarImageView,
                itemView.findViewById(R.id.messageHeaderTextView)
            )
        }

        init {
            // The button text uses the network button color, and the background uses the same
            // color at alpha 26 out of 255, about 10 percent opaque, giving a faint tint behind
            // the text.
            with(NetworkColors.getInstance()) {
                binding.readFullButton.setTextColor(networkButtonColor)
                binding.readFullButton.setBackgroundColor(ColorUtils.setAlphaComponent(networkButtonColor, 26))
            }

            // The card and the read-full button both go to the same listener; these lambdas read
            // the lateinit item at click time, so a click before the first bind would throw.
            itemView.setOnClickListener { clickListener(item) }
            binding.readFullButton.setOnClickListener { clickListener(item) }
            // The pin menu icon routes to showMoreClickListener instead of the item click
            // listener.
            binding.viewPinnerInfo.pinMoreIcon.setOnClickListener { showMoreClickListener(item) }
        }

        fun bind(item: PinnedNewsItemUiModel) {
            this.item = item

            pinnerRenderer.render(item)
            headerImageRenderer.render(item.headerImageUrl)
            timestampRenderer.render(item)
            recipientRenderer.render(item.recipientsBadge)
            avatarRenderer.render(item)

            // Resource 0 clears the background, so a recycled holder drops a border left over from
            // an earlier bordered item.
            binding.pinnedNewsItemContainer.setBackgroundResource(
                if (item.borderVisible) R.drawable.background_pinned_messages_container else 0
            )

            binding.viewChildNewsCover.headerOptionsCompatImageButton.setVisible(false) // hide options button
            binding.messageNewsTitleView.messageNewsTitleTextView.text = item.title
            // The pronoun is added in parentheses only when it is non-empty: name "A" with pronoun
            // "they" shows "A (they)", while a null or empty pronoun shows just "A".
            binding.viewChildNewsAuthor.authorHeader.text =
                if (item.pronoun.isNullOrEmpty()) {
                    item.authorName
                } else {
                    "${item.authorName} (${item.pronoun})"
                }
        }
    }
}
