/*
 * Holds a filter pill's label text and its optional search item type.
 */
package com.vallelix.feature.search.global

data class FilterPillUiModel(val text: String, val type: SearchItemUiModel.SearchItemType?)
