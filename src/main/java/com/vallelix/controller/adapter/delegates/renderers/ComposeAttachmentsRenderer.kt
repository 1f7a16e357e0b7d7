/*
 * Binds a list of compose attachments to a RecyclerView through a DelegatableAdapter. The
 * constructor picks the delegate and scroll direction from the attachment type, with images in a
 * horizontal list and files in a vertical one, and then attaches the adapter. Each render replaces
 * the items using diffs against the current list.
 */
package com.vallelix.controller.adapter.delegates.renderers

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.HorizontalComposeAttachmentDelegate
import com.vallelix.controller.adapter.delegates.VerticalComposeAttachmentDelegate
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.ui.CommonDiffUtilCallback

class ComposeAttachmentsRenderer(
    recyclerView: RecyclerView,
    attachmentType: ComposeAttachmentUiModel.AttachmentType,
    deleteClickListener: (ComposeAttachmentUiModel) -> Unit
) : Rendererer<List<ComposeAttachmentUiModel>> {

    private val adapter = DelegatableAdapter()

    init {
        when (attachmentType) {
            ComposeAttachmentUiModel.AttachmentType.IMAGE -> {
                adapter.addDelegate(HorizontalComposeAttachmentDelegate(deleteClickListener))
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            }

            ComposeAttachmentUiModel.AttachmentType.FILE -> {
                adapter.addDelegate(VerticalComposeAttachmentDelegate(deleteClickListener))
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            }

            else -> Unit
        }
        recyclerView.adapter = adapter
    }

    override fun render(item: List<ComposeAttachmentUiModel>) {
        // adapter.items is read when the callback is built, before setItemsWithDiffs runs, so the
        // diff compares the list on screen with the new one.
        adapter.setItemsWithDiffs(item, CommonDiffUtilCallback(adapter.items, item))
    }

}
