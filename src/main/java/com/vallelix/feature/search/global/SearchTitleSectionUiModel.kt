/*
 * Section header row in the search list, tagged with the item type it heads.
 */
package com.vallelix.feature.search.global

import com.vallelix.feature.search.global.SearchItemUiModel.SearchItemType

data class SearchTitleSectionUiModel(val text: String, val type: SearchItemType) : SearchUiModel()
