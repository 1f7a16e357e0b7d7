/*
 * Tells DiffUtil how the global search list changed between an old list, which may hold nulls, and
 * a new one. Each row kind decides identity its own way: results by target id, suggestions by id,
 * and titles and show-all rows by their type. Feedback and query-suggestion rows match any row of
 * the same kind. Content equality uses the models' equals.
 */
package com.vallelix.feature.search.global.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vallelix.feature.search.global.SearchFeedbackUiModel
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchShowAllSectionUiModel
import com.vallelix.feature.search.global.SearchTitleSectionUiModel
import com.vallelix.feature.search.global.SearchUiModel
import com.vallelix.feature.search.global.SuggestionQueryUiModel
import com.vallelix.feature.search.global.SuggestionUiModel

class GlobalSearchDiffUtilCallback(
    private val oldItems: List<SearchUiModel?>,
    private val newItems: List<SearchUiModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // A row that changes kind never matches, so DiffUtil removes and inserts it instead of
        // rebinding it in place.
        return when (oldItem) {
            is SearchItemUiModel -> newItem is SearchItemUiModel && oldItem.targetEid == newItem.targetEid
            is SearchTitleSectionUiModel -> newItem is SearchTitleSectionUiModel && oldItem.type == newItem.type
            SearchFeedbackUiModel -> newItem is SearchFeedbackUiModel
            is SearchShowAllSectionUiModel -> newItem is SearchShowAllSectionUiModel && oldItem.type == newItem.type
            is SuggestionUiModel -> newItem is SuggestionUiModel && oldItem.eid == newItem.eid
            is SuggestionQueryUiModel -> newItem is SuggestionQueryUiModel
            // A null old slot matches nothing, so DiffUtil treats its position as removed.
            null -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
