/*
 * Renders one URL attachment as an embedded preview inside a message. render inflates a layout
 * chosen by URL type and hands it to EmbedGifRenderer for GIFs or to EmbedLinkRenderer for
 * everything else. It then appends the view to the embed container and shows the container. By
 * default the container is emptied first, so it holds one embed per render.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.vallelix.controller.adapter.delegates.renderers.embeds.EmbedGifRenderer
import com.vallelix.controller.adapter.delegates.renderers.embeds.EmbedLinkRenderer
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.AttachmentUiModel
import nl.vallelix.ritualsconnect.R

class EmbedUrlRenderer(
    private val layout: ViewGroup,
    private val messageEmbedLayout: ViewGroup,
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = { },
    private val shouldRemoveViewsOnRender: Boolean = true
) : Rendererer<AttachmentUiModel.Url> {

    private val context: Context = layout.context

    override fun render(item: AttachmentUiModel.Url) {
        // With shouldRemoveViewsOnRender false, earlier embeds stay and each render appends
        // another, so several URLs can be stacked by calling render once per URL.
        if (shouldRemoveViewsOnRender) {
            messageEmbedLayout.removeAllViews()
        }
        val itemLayoutView = getItemLayoutView(item)

        when (item.urlType) {
            AttachmentUiModel.UrlType.GIF -> {
                EmbedGifRenderer(
                    layout = itemLayoutView,
                    embedPreviewImageView = itemLayoutView.findViewById(R.id.embedPreviewImageView),
                    embedGifImageView = itemLayoutView.findViewById(R.id.embedGifImageView),
                    playGifImageView = itemLayoutView.findViewById(R.id.playGifImageView),
                ).render(item)
            }

            else -> {
                // Every non-GIF type, VIDEO included, is bound here with views looked up in the
                // inflated layout; the click listener defaults to doing nothing.
                EmbedLinkRenderer(
                    layout = itemLayoutView,
                    messageEmbedUrlImageView = itemLayoutView.findViewById(R.id.messageEmbedUrlImageView),
                    messageEmbedUrlTitleTextView = itemLayoutView.findViewById(R.id.messageEmbedUrlTitleTextView),
                    messageEmbedUrlDescriptionTextView = itemLayoutView.findViewById(R.id.messageEmbedUrlDescriptionTextView),
                    messageEmbedUrlProviderTextView = itemLayoutView.findViewById(R.id.messageEmbedUrlProviderTextView),
                    attachmentClickListener = attachmentClickListener,
                ).render(item)
            }
        }

        messageEmbedLayout.addView(itemLayoutView)
        messageEmbedLayout.setVisible(true)
    }

    private fun getItemLayoutView(url: AttachmentUiModel.Url): View {
        val inflater = context.getInflater()

        val layoutId = when (url.urlType) {
            AttachmentUiModel.UrlType.GIF -> R.layout.message_embed_gif_view
            AttachmentUiModel.UrlType.VIDEO -> R.layout.message_embed_video_view
            else -> R.layout.message_embed_url_view
        }
        // Inflating against layout lets its layout attributes resolve, while attachToRoot false
        // keeps the view detached so render can add it to messageEmbedLayout.
        val view = inflater.inflate(layoutId, layout, false)

        // These params replace the inflated ones: full width, content height and a vertical card
        // margin above each embed.
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            topMargin = context.resources.getDimensionPixelSize(R.dimen.margin_card_vertical)
        }
        return view
    }
}
