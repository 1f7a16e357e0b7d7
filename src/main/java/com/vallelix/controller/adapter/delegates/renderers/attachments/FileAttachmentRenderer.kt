/*
 * Binds a file attachment model to a row of views: a Glide-loaded thumbnail, the name, the size
 * and an options button. The two click listeners are attached once in the constructor and read the
 * mutable item field, so every click reports whichever model render last stored.
 */
package com.vallelix.controller.adapter.delegates.renderers.attachments

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.vallelix.api.GlideApp
import com.vallelix.controller.adapter.delegates.renderers.Rendererer
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.AttachmentUiModel

class FileAttachmentRenderer(
    private val layout: View,
    private val messageFileImageView: ImageView,
    private val messageFileNameTextView: TextView,
    private val messageFileSizeTextView: TextView,
    private val messageOptionsImageButton: ImageButton,
    private val attachmentClickListener: (AttachmentUiModel) -> Unit,
    private val attachmentOptionsClickListener: (AttachmentUiModel.File) -> Unit
) : Rendererer<AttachmentUiModel.File> {

    /**
     * Set by each render call, and it must be set before any click because both listeners read it.
     */
    lateinit var item: AttachmentUiModel.File

    init {
        layout.setOnClickListener { attachmentClickListener(item) }
        messageOptionsImageButton.setOnClickListener { attachmentOptionsClickListener(item) }
    }

    override fun render(item: AttachmentUiModel.File) {
        this.item = item
        GlideApp.with(layout).load(item.thumbnailResId).into(messageFileImageView)
        messageFileNameTextView.text = item.name
        messageFileSizeTextView.text = item.size
        // An empty size string hides the size view, and the options button shows only for a
        // non-null, non-empty file URL.
        messageFileSizeTextView.setVisible(item.size.isNotEmpty())
        messageOptionsImageButton.isVisible = !item.fileUrl.isNullOrEmpty()
    }
}
