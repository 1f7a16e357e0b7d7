/*
 * Renders a video attachment paired with its message type: a Glide-loaded preview with placeholder
 * and error drawables, a play icon or processing views, a processing text chosen by message type
 * and an optional view count. The click listener set in the constructor reads the item field that
 * render replaces, and it drops clicks while the video is processing.
 */
package com.vallelix.controller.adapter.delegates.renderers.attachments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.AttachmentUiModel
import nl.vallelix.ritualsconnect.R

class VideoAttachmentRenderer(
    private val layout: View,
    private val messageEmbedVideoIcon: View,
    private val messageEmbedImageView: ImageView,
    private val videoProcessingViews: View,
    private val videoProcessingDescription: TextView,
    private val numVideoViews: View,
    private val numVideoViewsTextView: TextView,
    private val attachmentClickListener: (AttachmentUiModel) -> Unit
) : Rendererer<Pair<AttachmentUiModel.Video, MessageModel.Type>> {

    lateinit var item: AttachmentUiModel.Video

    init {
        layout.setOnClickListener {
            if (!item.isProcessing) {
                attachmentClickListener(item)
            }
        }
    }

    override fun render(item: Pair<AttachmentUiModel.Video, MessageModel.Type>) {
        val (video, messageType) = item
        this.item = video
        val isVideoProcessing = video.isProcessing
        // The icon and the processing views are passed opposite flags, so one or the other is
        // meant to show.
        messageEmbedVideoIcon.setVisible(!isVideoProcessing)
        videoProcessingViews.setVisible(video.isProcessing)
        videoProcessingDescription.setText(
            if (messageType == MessageModel.Type.NEWS) {
                R.string.ALERT_NEWS_PROCESSING_VIDEO
            } else {
                R.string.POST_MESSAGE_VIDEO_SUCCESS
            }
        )
        // A null view count hides the count view, and the text is still set to that null.
        numVideoViews.setVisible(video.viewsCount != null)
        numVideoViewsTextView.text = video.viewsCount
        GlideApp.with(layout)
            .load(video.previewUrl)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.broken_image)
            .into(messageEmbedImageView)
    }
}
