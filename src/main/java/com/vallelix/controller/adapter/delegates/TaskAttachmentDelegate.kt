/*
 * Turns task file attachments into RecyclerView rows through the AdapterDelegate contract.
 * onCreateViewHolder inflates a row, and the holder wires both click targets once.
 * onBindViewHolder stores the current attachment in the holder and fills in the mime-type icon and
 * file name. Because of this, every click reports the attachment bound most recently to that
 * recycled row.
 */
package com.vallelix.controller.adapter.delegates

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vallelix.extensions.getInflater
import com.vallelix.ui.models.TaskFileAttachmentUiModel
import com.vallelix.util.FileUtils

import nl.vallelix.vallelix.databinding.RowTaskAttachmentBinding

class TaskAttachmentDelegate(
    private val attachmentClickListener: (TaskFileAttachmentUiModel) -> Unit = {},
    private val attachmentOptionsClickListener: (TaskFileAttachmentUiModel) -> Unit = {}
) : AdapterDelegate<TaskFileAttachmentUiModel, TaskAttachmentDelegate.ViewHolder> {
    // The view type is the hash code of the attachment model class, held in the companion so every
    // instance of this delegate reports the same id.
    override fun getViewType() = stable

    override fun isForViewType(item: Any, position: Int) = item is TaskFileAttachmentUiModel

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        RowTaskAttachmentBinding.inflate(parent.context.getInflater(), parent, false)
    )

    override fun onBindViewHolder(item: TaskFileAttachmentUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(private val binding: RowTaskAttachmentBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and read by both click listeners. A click before the first bind would find
         * it uninitialized.
         */
        private lateinit var attachment: TaskFileAttachmentUiModel

        init {
            binding.attachmentContainerLayout.setOnClickListener {
                attachmentClickListener(attachment)
            }

            binding.fileOptionsImageButton.setOnClickListener {
                attachmentOptionsClickListener(attachment)
            }
        }

        fun bind(attachment: TaskFileAttachmentUiModel) {
            this.attachment = attachment
            val icon = FileUtils.getIconForMimeType(attachment.mimeType)

            binding.fileTypeImageView.setImageResource(icon.smallIconResId)
            binding.fileNameTextView.text = attachment.name
        }
    }

    companion object {
        private val stable = TaskFileAttachmentUiModel::class.java.hashCode()
    }
}
