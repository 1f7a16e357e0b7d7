/*
 * Tells DiffUtil how an old and a new list of mixed items line up, so RecyclerView updates only
 * the rows that changed.
 */
package com.vallelix.ui

import androidx.recyclerview.widget.DiffUtil
import com.vallelix.ui.models.Message

/**
 * Messages are the same item when their eids match; any other item only when it is equal.
 */
class CommonDiffUtilCallback(
    private val oldItems: List<Any?>,
    private val newItems: List<Any?>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * Two Messages are the same item only when they have the same concrete class and the same eid.
     * A message whose text changed keeps its row, but the same eid under another subclass counts
     * as a new item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return if (oldItem is Message && newItem is Message) {
            oldItem.javaClass == newItem.javaClass && oldItem.eid == newItem.eid
        } else {
            oldItem == newItem
        }
    }

    /**
     * Any difference found by equals, a changed Message field included, makes DiffUtil rebind the
     * row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
