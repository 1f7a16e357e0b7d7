/*
 * Shows a pinned update as one row of a RecyclerView. The delegate claims PinnedUpdateUiModel
 * items, inflates ItemPinnedUpdateBinding and hands it to an inner ViewHolder. The holder builds
 * its header, avatar, timestamp and pinner renderers once, and sets click listeners once in init.
 * Each bind stores the item, runs the renderers and fills the body with markdown or plain text.
 * When the text is blank, the first attachment decides between an image preview and a placeholder
 * string. After layout, a pre-draw callback decides whether the read-full button shows.
 */
package com.vallelix.ui.pinning

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.controller.adapter.delegates.renderers.markdown.MarkDownShowMorePlugin
import com.vallelix.extensions.fallback
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Message
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors
import io.noties.markwon.Markwon
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ItemPinnedUpdateBinding

class PinnedUpdateDelegate(
    private val dateUtil: DateUtil,
    private val clickListener: (Message) -> Unit,
    private val showMoreClickListener: (Message) -> Unit,
    private val markWon: Markwon? = null
) : AdapterDelegate<PinnedUpdateUiModel, PinnedUpdateDelegate.ViewHolder> {

    /**
     * The view type id is the model class's hash code, so every instance of this delegate reports
     * the same value.
     */
    override fun getViewType() = PinnedUpdateUiModel::class.java.hashCode()

    /**
     * The match depends only on the item's runtime type; the viewType argument is not read.
     */
    override fun isForViewType(item: Any, viewType: Int): Boolean = item is PinnedUpdateUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        ItemPinnedUpdateBinding.inflate(parent.context.inflater, parent, false)
            .let(::ViewHolder)

    /**
     * All binding work is done by the holder, which also keeps the item for its click listeners.
     */
    override fun onBindViewHolder(item: PinnedUpdateUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    /**
     * Declared inner so it can reach the delegate's dateUtil, listeners and markWon.
     */
    inner class ViewHolder(private val binding: ItemPinnedUpdateBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and read by the init click listeners, so a click before the first bind would
         * fail on the uninitialized property.
         */
        private lateinit var item: PinnedUpdateUiModel

        private val messageHeaderViewBinding = binding.messageHeaderView

        /**
         * Each renderer is built once per holder and reused, and every render call rewrites its
         * views for the new item.
         */
        private val headerRenderer = TileHeaderRenderer<PinnedUpdateUiModel>(messageHeaderViewBinding.messageHeaderTextView)
        private val avatarRenderer = UserAuthorAvatarRenderer<PinnedUpdateUiModel>(
            itemView,
            messageHeaderViewBinding.messageAvatarImageView,
            messageHeaderViewBinding.messageHeaderTextView
        )
        private val timestampRenderer = TimestampRenderer(
            messageHeaderViewBinding.messageTimestampTextView,
            messageHeaderViewBinding.isEditedTextView,
            messageHeaderViewBinding.isEditedDividerTextView,
            messageHeaderViewBinding.messageTimestampImageView,
            messageHeaderViewBinding.isEndedDividerTextView,
            messageHeaderViewBinding.isEndedTextView,
            dateUtil
        )
        private val pinnerRenderer = PinnerRenderer(
            binding.viewPinnerInfo.pinInfoContainer,
            binding.viewPinnerInfo.pinnerNameTextView,
            binding.viewPinnerInfo.pinMoreIcon
        )

        init {
            val networkColors = NetworkColors.getInstance()

            // LinkMovementMethod makes the links in the header text clickable, and they take the
            // network's primary text color.
            messageHeaderViewBinding.messageHeaderTextView.setLinkTextColor(networkColors.defaultPrimaryTextColor)
            messageHeaderViewBinding.messageHeaderTextView.movementMethod = LinkMovementMethod.getInstance()

            binding.readFullButton.setTextColor(networkColors.networkButtonColor)
            // An alpha of 26 out of 255 is about 10% opacity, which gives the button a faint tint
            // of its own text color.
            val colorButtonBackground = ColorUtils.setAlphaComponent(networkColors.networkButtonColor, 26)
            binding.readFullButton.setBackgroundColor(colorButtonBackground)

            // The lambdas read item when clicked rather than when set, so a recycled holder
            // reports the message bound most recently. PinnedUpdateUiModel is passed where a
            // Message is expected.
            itemView.setOnClickListener { clickListener(item) }
            binding.readFullButton.setOnClickListener { clickListener(item) }
            binding.viewPinnerInfo.pinMoreIcon.setOnClickListener { showMoreClickListener(item) }
        }

        fun bind(item: PinnedUpdateUiModel) {
            // Stored before rendering, so the listeners and the pre-draw callback see the same
            // item.
            this.item = item

            headerRenderer.render(item)
            avatarRenderer.render(item)
            timestampRenderer.render(item)
            pinnerRenderer.render(item)

            with(binding) {
                // Reset on every bind because a recycled view may still show a count from an
                // earlier slider. Only the Slider branch turns it back on.
                pinnedUpdateImageCount.setVisible(false)
                with(pinnedUpdateBodyTextView) {
                    // Markdown is used only when a Markwon instance was given and the body is
                    // flagged as markdown. Otherwise the raw text is set.
                    if (markWon != null && item.body.isMarkdown) {
                        // The plugin's length limit is set before setMarkdown, so this render uses
                        // the body's maxTextLength. Markwon's requirePlugin throws if the plugin
                        // is not registered.
                        markWon.requirePlugin(MarkDownShowMorePlugin::class.java).setMaxLength(item.body.maxTextLength)

                        markWon.setMarkdown(this, item.body.fullText.toString())
                    } else {
                        text = item.body.fullText
                    }
                }

                // Placeholders and previews replace the body only when the text is blank; with any
                // text the attachment is ignored, the text view is shown and the image container
                // is hidden.
                if (item.body.fullText.isBlank() && item.attachments.isNotEmpty()) {
                    // Only the first attachment is considered, even when there are several.
                    when (val attachment = item.attachments.first()) {
                        is AttachmentUiModel.Image -> {
                            pinnedUpdateBodyTextView.setVisible(false)
                            pinnedUpdateImageViewContainer.setVisible(true)

                            GlideApp.with(itemView.context)
                                .load(attachment.previewUrlSmall)
                                .fallback(itemView.context, attachment.previewUrlSmall, attachment.previewFallbackUrl)
                                .into(pinnedUpdateImageView)
                        }
                        is AttachmentUiModel.Slider -> {
                            pinnedUpdateBodyTextView.setVisible(false)
                            pinnedUpdateImageViewContainer.setVisible(true)

                            // A slider is previewed by its first inner attachment, and the count
                            // shows the full size. For example, three images format
                            // NUMBER_OF_IMAGES with 3.
                            GlideApp.with(itemView.context)
                                .load(attachment.attachments[0].previewUrlSmall)
                                .fallback(
                                    itemView.context,
                                    attachment.attachments[0].previewUrlSmall,
                                    attachment.attachments[0].previewFallbackUrl
                                )
                                .into(pinnedUpdateImageView)

                            pinnedUpdateImageCount.setVisible(true)
                            pinnedUpdateImageCount.text = itemView.context.getString(R.string.NUMBER_OF_IMAGES, attachment.attachments.size)
                        }
                        is AttachmentUiModel.File -> {
                            // File, Url and Video attachments keep the text view, show a fixed
                            // placeholder string in it and hide the image container.
                            pinnedUpdateBodyTextView.setVisible(true)
                            pinnedUpdateImageViewContainer.setVisible(false)

                            pinnedUpdateBodyTextView.text = itemView.context.getString(R.string.PINNED_UPDATE_FILES_PLACEHOLDER)
                        }
                        is AttachmentUiModel.Url -> {
                            pinnedUpdateBodyTextView.setVisible(true)
                            pinnedUpdateImageViewContainer.setVisible(false)

                            pinnedUpdateBodyTextView.text = itemView.context.getString(R.string.PINNED_UPDATE_EMBED_PLACEHOLDER)
                        }
                        is AttachmentUiModel.Video -> {
                            pinnedUpdateBodyTextView.setVisible(true)
                            pinnedUpdateImageViewContainer.setVisible(false)

                            pinnedUpdateBodyTextView.text = itemView.context.getString(R.string.PINNED_UPDATE_VIDEO_PLACEHOLDER)
                        }
                    }
                } else {
                    // Visibility is set in both branches because a recycled holder may have hidden
                    // the text view or shown the image container.
                    pinnedUpdateBodyTextView.setVisible(true)
                    pinnedUpdateImageViewContainer.setVisible(false)
                }
                // Show the read-full button only when the body text got truncated
                binding.pinnedUpdateBodyTextView.doOnPreDraw {
                    if (item.body.isTooLong) {
                        // Checks the last allowed line, index maxLines - 1 (index 3 when maxLines
                        // is 4). It is visible when that line has ellipsized characters, or has
                        // none but a positive ellipsis start.
                        binding.readFullButton.visibility = if (binding.pinnedUpdateBodyTextView.layout.getEllipsisCount(binding.pinnedUpdateBodyTextView.maxLines - 1) > 0 ||
                            (
                                binding.pinnedUpdateBodyTextView.layout.getEllipsisCount(binding.pinnedUpdateBodyTextView.maxLines - 1) == 0 &&
                                    binding.pinnedUpdateBodyTextView.layout.getEllipsisStart(binding.pinnedUpdateBodyTextView.maxLines - 1) > 0
                                )
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    } else {
                        // When the body is not flagged as too long, the button is hidden whatever
                        // the layout shows.
                        binding.readFullButton.visibility = View.GONE
                    }
                }

                // A resource id of 0 makes setBackgroundResource remove the background, so rows
                // without a border have no container drawable.
                val backgroundResId = if (item.borderVisible) {
                    R.drawable.background_pinned_messages_container
                } else {
                    0
                }
                pinnedUpdateContainer.setBackgroundResource(backgroundResId)
            }
        }
    }
}
