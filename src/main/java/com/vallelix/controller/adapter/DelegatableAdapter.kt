/*
 * Drives a RecyclerView from a plain list of items by handing each position to a registered
 * delegate. The first delegate whose isForViewType accepts the item supplies the view type, and
 * the first delegate with that view type creates the holder, so view types must differ between
 * delegates. Items change by full replacement, a DiffUtil update or one replaced item, and the
 * optional listener hears of every bind, full or partial.
 */
package com.vallelix.controller.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.controller.adapter.delegates.AdapterDelegateWithPayload

/**
 * RecyclerView adapter over a list of any items; each item is shown by the first added delegate
 * that claims it.
 */
@Suppress("UNCHECKED_CAST")
open class DelegatableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface ItemBoundListener {
        fun onPositionBound(position: Int)
    }

    /**
     * Kept in add order, which decides the winner when more than one delegate accepts an item.
     */
    private val delegates = mutableListOf<AdapterDelegate<Any, RecyclerView.ViewHolder>>()
    private var itemBoundListener: ItemBoundListener? = null

    var items: List<Any> = emptyList()
        private set

    fun addDelegate(delegate: AdapterDelegate<*, *>): DelegatableAdapter {
        delegates.add(delegate as AdapterDelegate<Any, RecyclerView.ViewHolder>)
        return this
    }

    fun setItemBoundListener(listener: ItemBoundListener?) {
        itemBoundListener = listener
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Any>) {
        // The list is stored as given, not copied, so later changes to it must go through one of
        // the set calls.
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The callback must compare the current items with the given ones.
     */
    fun setItemsWithDiffs(items: List<Any>, diffUtilCallback: DiffUtil.Callback) {
        // The diff is worked out before items changes, because the callback compares the old list
        // with the new one. Updates are dispatched afterwards, so rebinds read the new list.
        val diff = DiffUtil.calculateDiff(diffUtilCallback)
        this.items = items
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Replaces one item; with a payload the row is rebound in place instead of cross-faded.
     */
    fun updateItem(item: Any, position: Int, withPayload: Boolean = false) {
        if (position !in items.indices) return
        // Replaced by a copy, so a list the caller handed in is not changed in place.
        items = items.toMutableList().also { it[position] = item }
        if (withPayload) notifyItemChanged(position, true) else notifyItemChanged(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = delegateFor(position).getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates.first { it.getViewType() == viewType }.onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegateFor(position).onBindViewHolder(items[position], holder)
        itemBoundListener?.onPositionBound(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val delegate = delegateFor(position)
        // A payload bind needs both a non-empty payload list and a delegate that supports
        // payloads. Anything else falls back to a full bind, which also notifies the listener.
        if (payloads.isNotEmpty() && delegate is AdapterDelegateWithPayload) {
            delegate.onBindViewHolder(items[position], holder, payloads)
            itemBoundListener?.onPositionBound(position)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun delegateFor(position: Int): AdapterDelegate<Any, RecyclerView.ViewHolder> {
        val item = items[position]
        return delegates.firstOrNull { it.isForViewType(item, position) }
            ?: throw IllegalStateException("No delegate for ${item.javaClass.name} at $position")
    }
}
