/*
 * Bundles search results with their hit count and a SearchItemType.
 */
package com.vallelix.usecase.model

data class SearchModel(
    val results: List<SearchModelData>,
    val numberOfHits: Int,
    val searchItemType: SearchItemType
)
