/*
 * Calls back when a NestedScrollView is scrolled down to the end of its last child. isLoading is
 * set before calling back, so the caller must reset it, and clear hasMore to stop further loads.
 */
package com.vallelix.util

import androidx.core.widget.NestedScrollView

class LoadMoreNestedListener(private val callback: () -> Unit) : NestedScrollView.OnScrollChangeListener {

    var isLoading: Boolean = false
    var hasMore: Boolean = true

    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (isLoading || !hasMore) return
        val contentHeight = view?.getChildAt(view.childCount - 1)?.measuredHeight ?: return
        // With content 2000 high and the view 800 high, it fires at scrollY 1200 or more, only
        // while scrolling down.
        if (scrollY >= contentHeight - view.measuredHeight && scrollY > oldScrollY) {
            isLoading = true
            callback()
        }
    }
}
