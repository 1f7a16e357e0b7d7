/*
 * Search list row that offers to show every result of one item type.
 */
package com.vallelix.feature.search.global

import com.vallelix.feature.search.global.SearchItemUiModel.SearchItemType

data class SearchShowAllSectionUiModel(val text: String, val type: SearchItemType) :
    SearchUiModel()
