package com.vallelix.controller.adapter.delegates

import androidx.recyclerview.widget.RecyclerView

/**
 * A delegate that can rebind part of a row from the payloads of a change.
 */
interface AdapterDelegateWithPayload<T, VH : RecyclerView.ViewHolder> : AdapterDelegate<T, VH> {

    /**
     * Called instead of the full bind only when the change carries payloads.
     */
    fun onBindViewHolder(item: T, holder: VH, payloads: MutableList<Any>)
}
