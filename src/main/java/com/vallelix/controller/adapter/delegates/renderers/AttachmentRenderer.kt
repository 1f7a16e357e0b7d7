/*
 * For each attachment of a message, builds a small view tree in code and hands it to the matching
 * per-kind renderer, which fills and wires it. embedLayout is cleared on every render, then filled
 * in the order of the attachments. Views built here go in through add, at full width with a top
 * margin. Url attachments go to EmbedUrlRenderer with the same container and layout instead of a
 * tree built here. Click listeners are passed through unchanged and do nothing by default.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallelix.controller.adapter.delegates.renderers.attachments.FileAttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.attachments.ImageAttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.attachments.SliderAttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.attachments.VideoAttachmentRenderer
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.HasAttachments
import com.vallelix.ui.view.infinitePager.BulletIndicator
import com.vallelix.ui.view.infinitePager.InfinitePager
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.RowItemFileListBinding

/**
 * Fills embedLayout with one view per attachment of the message: images, sliders, videos, files
 * and url embeds. Comment views show the small image previews.
 */
class AttachmentRenderer(
    private val container: ViewGroup,
    private val embedLayout: ViewGroup,
    private val isCommentView: Boolean = false,
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = {},
    private val sliderAttachmentClickListener: (AttachmentUiModel.Slider, Int) -> Unit = { _, _ -> },
    private val attachmentOptionsClickListener: (AttachmentUiModel.File) -> Unit = {}
) : Rendererer<HasAttachments> {

    // Taken from container and used to create every view and to read the margin dimension.
    private val context: Context = container.context

    override fun render(item: HasAttachments) {
        // Clearing first stops a rebound row from keeping the previous message's attachments.
        embedLayout.removeAllViews()
        item.attachments.forEach { attachment ->
            when (attachment) {
                is AttachmentUiModel.Image -> addImage(attachment)
                is AttachmentUiModel.Slider -> addSlider(attachment)
                is AttachmentUiModel.Video -> addVideo(attachment, item)
                is AttachmentUiModel.File -> addFile(attachment)
                is AttachmentUiModel.Url ->
                    EmbedUrlRenderer(container, embedLayout, attachmentClickListener, false).render(attachment)
            }
        }
        embedLayout.setVisible(item.attachments.isNotEmpty())
    }

    private fun addImage(image: AttachmentUiModel.Image) {
        val layout = ConstraintLayout(context)
        val imageView = AppCompatImageView(context).apply {
            id = View.generateViewId()
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // A width of 0 with start and end tied to the parent stretches the image across the
        // layout. With adjustViewBounds, the wrapped height follows the picture's aspect ratio.
        layout.addView(imageView, ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        })
        // Only the view is built and constrained here; ImageAttachmentRenderer fills it and
        // receives the comment flag and the click listener.
        ImageAttachmentRenderer(layout, imageView, isCommentView, attachmentClickListener).render(image)
        add(layout)
    }

    private fun addSlider(slider: AttachmentUiModel.Slider) {
        val layout = FrameLayout(context)
        val pager = InfinitePager(context).apply { id = View.generateViewId() }
        val indicator = BulletIndicator(context)
        layout.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Added after the pager, so the bullets draw over its bottom centre.
        layout.addView(indicator, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        ))
        SliderAttachmentRenderer(pager, indicator, isCommentView, sliderAttachmentClickListener).render(slider)
        add(layout)
    }

    private fun addVideo(video: AttachmentUiModel.Video, message: HasAttachments) {
        val layout = FrameLayout(context)
        val preview = AppCompatImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val playIcon = AppCompatImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
        val processingDescription = TextView(context)
        val processing = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(processingDescription)
        }
        val viewsCountText = TextView(context)
        val viewsCount = LinearLayout(context).apply { addView(viewsCountText) }
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        // A FrameLayout draws children in add order: the preview at the bottom, then the centred
        // play icon, the processing layer, and the views count at the bottom end.
        layout.addView(preview, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrap))
        layout.addView(playIcon, FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER))
        layout.addView(processing, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrap, Gravity.CENTER))
        layout.addView(viewsCount, FrameLayout.LayoutParams(wrap, wrap, Gravity.BOTTOM or Gravity.END))
        // The renderer receives the video paired with the message's type, together with every
        // layer built above.
        VideoAttachmentRenderer(
            layout, playIcon, preview, processing, processingDescription, viewsCount, viewsCountText, attachmentClickListener
        ).render(video to message.type)
        add(layout)
    }

    private fun addFile(file: AttachmentUiModel.File) {
        // Inflated against embedLayout without attaching, so the root's layout attributes resolve
        // for that parent; add then replaces its layout params.
        val binding = RowItemFileListBinding.inflate(context.getInflater(), embedLayout, false)
        FileAttachmentRenderer(
            binding.root,
            binding.itemImage,
            binding.itemName,
            binding.itemDescription,
            binding.itemOptionsImageButton,
            attachmentClickListener,
            attachmentOptionsClickListener
        ).render(file)
        add(binding.root)
    }

    private fun add(view: View) {
        embedLayout.addView(view, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Every view added here, the first one included, gets the same top margin from
            // margin_card_vertical.
            topMargin = context.resources.getDimensionPixelSize(R.dimen.margin_card_vertical)
        })
    }
}
