/*
 * Fills a link preview card from a URL attachment: a Glide-loaded thumbnail, plus title,
 * description and provider text, each hidden when empty. The whole card forwards taps to
 * attachmentClickListener with the item from the latest render.
 */
package com.vallelix.controller.adapter.delegates.renderers.embeds

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.visible
import com.vallelix.ui.models.AttachmentUiModel
import nl.vallelix.ritualsconnect.R

class EmbedLinkRenderer(
    private val layout: View,
    private val messageEmbedUrlImageView: ImageView,
    private val messageEmbedUrlTitleTextView: TextView,
    private val messageEmbedUrlDescriptionTextView: TextView,
    private val messageEmbedUrlProviderTextView: TextView,
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = {}
) : Rendererer<AttachmentUiModel.Url> {

    // Read by the card's tap handler, so a tap before the first render throws, since a lateinit
    // field is still uninitialized.
    private lateinit var item: AttachmentUiModel.Url

    // Installed once and reads item at tap time, so a reused card reports whatever item it
    // rendered last.
    init {
        layout.setOnClickListener {
            attachmentClickListener.invoke(item)
        }
    }

    override fun render(item: AttachmentUiModel.Url) {
        this.item = item
        GlideApp.with(layout).asBitmap()
            .load(item.thumbnailUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.broken_image)
            .into(messageEmbedUrlImageView)
        // An empty title hides the view but still sets its text, so stale text from a reused card
        // is cleared.
        messageEmbedUrlTitleTextView.visible = item.title.isNotEmpty()
        messageEmbedUrlTitleTextView.text = item.title
        messageEmbedUrlDescriptionTextView.visible = item.description.isNotEmpty()
        messageEmbedUrlDescriptionTextView.text = item.description
        messageEmbedUrlProviderTextView.visible = item.providerUrl.isNotEmpty()
        messageEmbedUrlProviderTextView.text = item.providerUrl
    }
}
