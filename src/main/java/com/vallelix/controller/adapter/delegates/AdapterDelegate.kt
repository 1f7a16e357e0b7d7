package com.vallelix.controller.adapter.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One row kind of a DelegatableAdapter: claims items, creates and binds their holders.
 */
interface AdapterDelegate<T, VH : RecyclerView.ViewHolder> {

    /**
     * Must differ from the types of all other delegates in the same adapter.
     */
    fun getViewType(): Int

    fun isForViewType(item: Any, position: Int): Boolean

    fun onCreateViewHolder(parent: ViewGroup): VH

    fun onBindViewHolder(item: T, holder: VH)
}
