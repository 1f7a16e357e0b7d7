/*
 * Shows one version of an edited message in an edit history list. The delegate claims
 * EditHistoryUiModel items and inflates ItemEditHistoryBinding. Each ViewHolder builds four
 * renderers once, over views from that binding. Bind passes the item through the body, attachment,
 * avatar and header renderers in turn. The holder then shows an overlay on versions that are not
 * the latest and writes a timestamp that reads as posted for the original version and as edited
 * for any other.
 */
package com.vallelix.controller.adapter.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.EditHistoryUiModel
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors
import io.noties.markwon.Markwon
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemEditHistoryBinding

class EditHistoryItemDelegate(
    private val markWon: Markwon,
) : AdapterDelegate<EditHistoryUiModel, EditHistoryItemDelegate.ViewHolder> {

    override fun getViewType(): Int = EditHistoryUiModel::class.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is EditHistoryUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = parent.context.inflater
        val binding = ItemEditHistoryBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: EditHistoryUiModel, holder: ViewHolder) = holder.bind(item)

    inner class ViewHolder(
        private val binding: ItemEditHistoryBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        private var item: EditHistoryUiModel? = null

        // Header sub-binding shared by the tile header and avatar renderers, which both receive
        // its messageHeaderTextView.
        private val headerViewBinding = binding.messageHeaderView
        private val tileHeaderRenderer = TileHeaderRenderer<EditHistoryUiModel>(
            headerTextView = headerViewBinding.messageHeaderTextView,
        )
        private val avatarRenderer = UserAuthorAvatarRenderer<EditHistoryUiModel>(
            layout = itemView,
            messageAvatarImageView = headerViewBinding.messageAvatarImageView,
            authorTextView = headerViewBinding.messageHeaderTextView,
        )
        private val bodyRenderer = BodyRenderer(
            bodyTextView = binding.messageBodyView.messageBodyText,
            readMoreTextView = binding.messageReadMoreView.messageReadMoreText,
            markwon = markWon,
        )
        // The cast requires the binding root to be a ViewGroup; otherwise building the holder
        // throws ClassCastException.
        private val attachmentRenderer = AttachmentRenderer(
            itemView as ViewGroup,
            embedLayout = binding.messageEmbedView.messageEmbedLayout,
            isCommentView = false,
        )

        // Link colour and the timestamp icon do not depend on the item, so they are set once per
        // holder rather than on every bind.
        init {
            val colors = NetworkColors.getInstance()
            headerViewBinding.messageHeaderTextView.setLinkTextColor(colors.getDefaultPrimaryTextColor())
            headerViewBinding.messageTimestampImageView.setVisible(true)
        }

        fun bind(item: EditHistoryUiModel) {
            this.item = item

            bodyRenderer.render(item = item)
            attachmentRenderer.render(item = item)
            avatarRenderer.render(item = item)
            tileHeaderRenderer.render(item = item)

            // show edit overlay
            binding.editedOverlay.setVisible(item.isLatest.not())

            // Date and time are formatted separately from the same item.date and passed as the two
            // format arguments; only the string resource differs between the original and an edit.
            headerViewBinding.messageTimestampTextView.text =
                if (item.isOriginal) {
                    itemView.context.getString(
                        R.string.MESSAGE_HISTORY_POSTED_ON,
                        DateUtil.DATE_FORMAT_LOCALIZED.format(item.date),
                        DateUtil.TIME_FORMAT_LOCALIZED.format(item.date),
                    )
                } else {
                    itemView.context.getString(
                        R.string.MESSAGE_HISTORY_EDITED_ON,
                        DateUtil.DATE_FORMAT_LOCALIZED.format(item.date),
                        DateUtil.TIME_FORMAT_LOCALIZED.format(item.date),
                    )
                }
        }
    }
}
