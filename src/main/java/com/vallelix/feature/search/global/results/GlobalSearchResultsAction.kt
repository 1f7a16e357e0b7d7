/*
 * Defines a closed set of action values, each carrying only the data it needs (a query, a network
 * id, a chosen item, suggestion or filter pill), so a consumer can handle every case exhaustively
 * in a when expression.
 */
package com.vallelix.feature.search.global.results

import com.vallelix.feature.search.global.FilterPillUiModel
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SuggestionUiModel

sealed class GlobalSearchResultsAction {
    /**
     * The query is nullable, so a handler must cope with a submit that has no text, unlike
     * ChangeQuery, whose newText is never null.
     */
    data class SubmitQuery(
        val query: String?
    ) : GlobalSearchResultsAction()

    data class Subscribe(
        val networkEid: String
    ) : GlobalSearchResultsAction()

    data class Load(
        val networkEid: String
    ) : GlobalSearchResultsAction()

    data class NavigateToDetail(
        val networkEid: String,
        val searchItemUiModel: SearchItemUiModel
    ) : GlobalSearchResultsAction()

    data class NavigateToDetailFromSuggestion(
        val networkEid: String,
        val suggestionUiModel: SuggestionUiModel
    ) : GlobalSearchResultsAction()

    data class NavigateToDrilldown(
        val searchItemType: SearchItemUiModel.SearchItemType
    ) : GlobalSearchResultsAction()

    /**
     * Declared as an object because it carries no data, so every use refers to one shared
     * instance.
     */
    object NavigateToFeedback : GlobalSearchResultsAction()

    data class ChangeQuery(
        val newText: String
    ) : GlobalSearchResultsAction()

    data class SelectFilter(
        val filterPillUiModel: FilterPillUiModel
    ) : GlobalSearchResultsAction()
}
