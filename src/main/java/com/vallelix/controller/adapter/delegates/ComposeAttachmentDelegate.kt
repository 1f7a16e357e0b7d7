/*
 * Renders an attachment chosen for a message being composed, as a row in a RecyclerView list. The
 * delegate claims any ComposeAttachmentUiModel item, inflates the layout given to its constructor
 * and passes binding on to an inner ViewHolder. On bind, the holder shows the remove button only
 * when the attachment can be deleted, loads the preview into the thumbnail with Glide, and shows
 * the progress bar while an upload is running. It then runs the caller's extra binding. A tap on
 * remove reports the attachment most recently bound to that holder.
 */
package com.vallelix.controller.adapter.delegates

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.api.GlideApp
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import nl.vallelix.ritualsconnect.R

/**
 * No-op default, so tapping remove does nothing unless a listener is supplied.
 */
private val ComposeAttachmentDelegateListener = { _: ComposeAttachmentUiModel -> }
/**
 * No-op default for the optional extra binding step.
 */
private val ComposeAttachmentDelegateBinding = { _: View, _: ComposeAttachmentUiModel -> }

internal class ComposeAttachmentDelegate(
    @LayoutRes
    private val layout: Int,
    private val listener: (ComposeAttachmentUiModel) -> Unit = ComposeAttachmentDelegateListener,
    private val customBinding: (View, ComposeAttachmentUiModel) -> Unit = ComposeAttachmentDelegateBinding,
) : AdapterDelegate<ComposeAttachmentUiModel, ComposeAttachmentDelegate.ViewHolder> {

    override fun getViewType(): Int {
        // The type key comes from the model class, so every attachment row shares one view type
        // and one pool of recycled holders.
        return ComposeAttachmentUiModel::class.hashCode()
    }

    override fun isForViewType(item: Any, position: Int): Boolean {
        return item is ComposeAttachmentUiModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = parent.context.inflater
        val view = inflater.inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(item: ComposeAttachmentUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Assigned in bind; reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var item: ComposeAttachmentUiModel

        private val itemRemoveButton: ImageButton = itemView.findViewById(R.id.itemRemoveButton)
        private val itemThumbnailImageView: ImageView = itemView.findViewById(R.id.itemThumbnailImageView)
        private val itemProgressBar: ProgressBar = itemView.findViewById(R.id.itemProgressBar)

        init {
            // Set once per holder; it reads the field at click time, so a recycled holder reports
            // the model it currently shows.
            itemRemoveButton.setOnClickListener {
                listener(item)
            }
        }

        fun bind(item: ComposeAttachmentUiModel) {
            this.item = item

            itemRemoveButton.setVisible(item.canDelete)

            GlideApp.with(itemView)
                .load(item.previewUri)
                .into(itemThumbnailImageView)

            itemProgressBar.setVisible(item.isUploadInProgress)

            // Runs last, so the caller's binding sees, and can override, the visibility and image
            // set above.
            customBinding(itemView, item)
        }
    }
}
