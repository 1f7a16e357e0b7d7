/*
 * Binds an image attachment to an ImageView whose height comes from the image's aspect ratio, then
 * loads the small or the big preview URL through Glide with a placeholder and a fallback URL. The
 * click listener set in the constructor reads the item field that render overwrites, so clicks
 * report the last rendered model.
 */
package com.vallelix.controller.adapter.delegates.renderers.attachments

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.fallback
import com.vallelix.ui.models.AttachmentUiModel
import nl.vallelix.ritualsconnect.R

class ImageAttachmentRenderer(
    private val layout: View,
    private val messageEmbedImageView: ImageView,
    private val shouldDisplaySmallImage: Boolean,
    private val attachmentClickListener: (AttachmentUiModel) -> Unit
) : Rendererer<AttachmentUiModel.Image> {

    lateinit var item: AttachmentUiModel.Image

    init {
        layout.setOnClickListener { attachmentClickListener(item) }
    }

    override fun render(item: AttachmentUiModel.Image) {
        this.item = item
        with((messageEmbedImageView.layoutParams as ConstraintLayout.LayoutParams)) {
            dimensionRatio = getSafeRatio(item.height.toFloat(), item.width.toFloat())
            // A ratio only takes effect with a MATCH_CONSTRAINT height, and with no ratio the
            // height wraps the loaded image.
            if (dimensionRatio == null) {
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            } else {
                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }
            messageEmbedImageView.layoutParams = this
        }
        val url = if (shouldDisplaySmallImage) item.previewUrlSmall else item.previewUrlBig
        GlideApp.with(layout)
            .load(url)
            .placeholder(R.drawable.image_placeholder)
            .fallback(
                layout.context,
                url,
                item.previewFallbackUrl
            )
            .into(messageEmbedImageView)
    }

    // Clamps very tall or very wide images to a fixed aspect ratio; null keeps the natural size
    private fun getSafeRatio(height: Float, width: Float): String? {
        // For example, 900 high by 300 wide gives 3.0 and "w,2:3". A zero width yields Infinity or
        // NaN, and NaN fails both tests and returns null.
        val ratio = height / width
        return when {
            ratio > 1.5 -> "w,2:3"
            ratio < 0.5 -> "w,2:1"
            else -> null
        }
    }
}
