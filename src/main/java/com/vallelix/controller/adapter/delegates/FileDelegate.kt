/*
 * Renders file rows in a RecyclerView. The delegate claims any FileUiModel, inflates a row binding
 * and passes each item to its ViewHolder. The holder keeps the bound model so the row click and
 * the options-button click hand it to the two callbacks given at construction.
 */
package com.vallelix.controller.adapter.delegates

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.inflater
import com.vallelix.extensions.visible
import com.vallelix.ui.models.FileUiModel
import com.vallelix.util.FileUtils
import nl.vallelix.vallelix.databinding.RowItemFileListBinding

class FileDelegate(private val listener: (FileUiModel) -> Unit = {}, private val optionsListener: (FileUiModel) -> Unit = {}) :
    AdapterDelegate<FileUiModel, FileDelegate.ViewHolder> {
    // The view type comes from the FileUiModel class, so every file row shares one type.
    override fun getViewType(): Int =
        FileUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is FileUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(RowItemFileListBinding.inflate(parent.context.inflater, parent, false), listener, optionsListener)

    override fun onBindViewHolder(item: FileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    class ViewHolder(
        private val binding: RowItemFileListBinding,
        listener: (FileUiModel) -> Unit,
        optionsListener: (FileUiModel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and read by both click listeners when a click happens. A recycled holder
         * therefore reports the file bound last, and a click before the first bind would throw
         * because the lateinit field is unset.
         */
        private lateinit var item: FileUiModel

        init {
            itemView.setOnClickListener {
                listener(item)
            }
            binding.itemOptionsImageButton.setOnClickListener {
                optionsListener(item)
            }
        }

        fun bind(file: FileUiModel) {
            item = file
            binding.itemName.text = file.title
            binding.itemDescription.text = file.description
            // A null or empty description hides the line rather than leaving a blank gap.
            binding.itemDescription.visible = !file.description.isNullOrEmpty()

            FileUtils.getIconForMimeType(file.mimeType).let {
                binding.itemImage.setImageResource(it.smallIconResId)
            }

            // The options button shows only when the file has a non-empty url. A null or empty url
            // removes it with GONE.
            binding.itemOptionsImageButton.visibility = if(!file.url.isNullOrEmpty()) View.VISIBLE else View.GONE

        }
    }
}
