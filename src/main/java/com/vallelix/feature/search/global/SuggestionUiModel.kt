/*
 * Holds one global search suggestion row: id, image, two texts and its result type.
 */
package com.vallelix.feature.search.global

data class SuggestionUiModel(
    val eid: String,
    val image: SearchItemUiModel.ImageSource,
    val primaryText: String,
    val secondaryText: String,
    val searchItemType: SearchItemUiModel.SearchItemType
) : SearchUiModel()
