/*
 * Decides whether a lazy list has scrolled near enough its end to load more.
 */
package com.vallelix.extensions

import androidx.compose.foundation.lazy.LazyListState

fun LazyListState.shouldLoadMore(threshold: Int = 5, isLoading: Boolean, canLoadMore: Boolean): Boolean {
    if (isLoading || !canLoadMore) return false

    layoutInfo.visibleItemsInfo.lastOrNull()
        ?.let {
            // With 50 items and threshold 5, true once index 45 is visible.
            return (it.index >= (layoutInfo.totalItemsCount - threshold))
        }
    return false
}
