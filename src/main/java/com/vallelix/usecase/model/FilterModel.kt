/*
 * A search filter: either all results or one item type, each with its hit count.
 */
package com.vallelix.usecase.model

sealed class FilterModel {
    abstract val numberOfHits: Int

    data class AllFilterModel(override val numberOfHits: Int) : FilterModel()

    data class SearchFilterModel(val type: SearchItemType, override val numberOfHits: Int) : FilterModel()
}
