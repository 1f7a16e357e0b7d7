/*
 * Calls back when a RecyclerView with a LinearLayoutManager scrolls near the end of the adapter's
 * items. Scroll events and direct trigger calls share isLoading and hasMore. trigger sets
 * isLoading before calling back, so the caller must reset it after each load and clear hasMore
 * once nothing remains.
 */
package com.vallelix.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.DelegatableAdapter

class LoadMoreListener(
    private val adapter: DelegatableAdapter,
    private val loadMoreThreshold: Int = 5,
    private val callback: () -> Unit
) : RecyclerView.OnScrollListener() {

    var isLoading: Boolean = false
    var hasMore: Boolean = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        trigger(recyclerView)
    }

    fun trigger(recyclerView: RecyclerView) {
        if (isLoading || !hasMore) return
        val layoutManager = recyclerView.layoutManager
        val linearManager = layoutManager as? LinearLayoutManager ?: return
        val lastVisibleItem = linearManager.findLastVisibleItemPosition()
        val totalItemCount = adapter.items.size
        // With 20 items and a threshold of 5, the callback fires once position 15 or later is the
        // last visible item.
        if (lastVisibleItem >= totalItemCount - loadMoreThreshold) {
            isLoading = true
            callback()
        }
    }
}
