/*
 * Holds the item type a search view is scrolled to; a null type means scroll to the top.
 */
package com.vallelix.feature.search.global

import com.vallelix.feature.search.global.SearchItemUiModel.SearchItemType

data class SearchScrollContext(val type: SearchItemType?) {
    fun shouldScrollToTop() = type == null
}
