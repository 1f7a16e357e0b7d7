/*
 * Shows compose attachments in a vertical item layout by handing the listener and a binder to
 * ComposeAttachmentDelegate. The binder fills each row's name and size text.
 */
package com.vallelix.controller.adapter.delegates

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import nl.vallelix.ritualsconnect.R

class VerticalComposeAttachmentDelegate(
    listener: (ComposeAttachmentUiModel) -> Unit = {},
) : AdapterDelegate<ComposeAttachmentUiModel, ComposeAttachmentDelegate.ViewHolder> by ComposeAttachmentDelegate(
    R.layout.compose_attachment_vertical_item_view,
    listener,
    { itemView: View, item: ComposeAttachmentUiModel ->
        itemView.findViewById<TextView>(R.id.nameTextView).text = item.name
        itemView.findViewById<TextView>(R.id.sizeTextView).text = item.size
        // Rows with an empty size string show only the name.
        ViewUtils.setVisible(itemView.findViewById<TextView>(R.id.sizeTextView), item.size.isNotEmpty())
    },
)
