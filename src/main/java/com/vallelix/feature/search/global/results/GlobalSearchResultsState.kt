/*
 * Immutable state for global search results: loading, error and content flags, the result list and
 * filter pills, plus OneShot-wrapped navigation, permission, snackbar and scroll requests.
 */
package com.vallelix.feature.search.global.results

import com.vallelix.feature.search.global.FilterPillUiModel
import com.vallelix.feature.search.global.SearchNavigation
import com.vallelix.feature.search.global.SearchScrollContext
import com.vallelix.feature.search.global.SearchUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each construction, copy() included, creates a new UiStateWithIdDelegate, and the generated
 * equals compares only constructor properties.
 */
data class GlobalSearchResultsState(
    val isLoading: Boolean,
    val error: Throwable?,
    val isInitialScreen: Boolean,
    val isEmptyContent: Boolean,
    val searchResults: Results,
    val filterPills: List<FilterPillUiModel>,
    val navigateTo: OneShot<SearchNavigation>,
    val requestStoragePermission: OneShot<Unit>,
    val showSnackbar: OneShot<String>,
    val scrollToSearchResult: OneShot<SearchScrollContext>,
) : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * Type marks whether result holds suggestions or results, so one list serves both.
     */
    data class Results(
        val type: Type,
        val result: List<SearchUiModel>,
    ) {
        enum class Type {
            SUGGESTION,
            RESULT,
        }
    }
}
