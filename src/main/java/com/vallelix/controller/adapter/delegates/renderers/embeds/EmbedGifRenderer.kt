/*
 * Shows a URL attachment as a still thumbnail that the user can swap for the animated GIF and
 * back. Each render stores the item, resets the views to the stopped state and wires the click
 * listeners: the play overlay starts the GIF, and the GIF view toggles it. The GIF view's
 * visibility is the only play state, so stopGif and playGif always switch it and the play overlay
 * together.
 */
package com.vallelix.controller.adapter.delegates.renderers.embeds

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.ViewTarget
import com.vallelix.api.GlideApp
import com.vallelix.api.GlideRequest
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.visible
import com.vallelix.ui.models.AttachmentUiModel
import nl.vallelix.ritualsconnect.R

class EmbedGifRenderer(
    layout: View,
    private val embedPreviewImageView: ImageView,
    private val embedGifImageView: ImageView,
    private val playGifImageView: View
) : Rendererer<AttachmentUiModel.Url> {

    /**
     * Set before the listeners are attached in render, so the handlers read the most recently
     * rendered item.
     */
    private lateinit var item: AttachmentUiModel.Url

    private val glideRequests = GlideApp.with(layout)

    override fun render(item: AttachmentUiModel.Url) {
        this.item = item

        stopGif()

        embedGifImageView.setOnClickListener { toggleGif() }
        playGifImageView.setOnClickListener { playGif() }
    }

    private fun toggleGif() {
        if (isGifPlaying()) stopGif()
        else playGif()
    }

    private fun stopGif() {
        playGifImageView.visible = true
        embedGifImageView.visible = false

        showGifThumbnail()
    }

    private fun playGif() {
        playGifImageView.visible = false
        embedGifImageView.visible = true

        glideRequests.asGif().loadInto(item.url, embedGifImageView)
    }

    /**
     * Play state is read from visibility, so no separate flag can drift out of step with the
     * views.
     */
    private fun isGifPlaying() = embedGifImageView.visible

    private fun showGifThumbnail() {
        // Falls back to the GIF itself when there is no thumbnail
        val url = item.thumbnailUrl.ifEmpty { item.url }

        glideRequests.asBitmap()
            .placeholder(R.drawable.image_placeholder)
            .loadInto(url, embedPreviewImageView)
    }

    /**
     * Every load here shows broken_image on failure.
     */
    private fun <T> GlideRequest<T>.loadInto(url: String?, view: ImageView): ViewTarget<ImageView, T> {
        return load(url).error(R.drawable.broken_image).into(view)
    }
}
