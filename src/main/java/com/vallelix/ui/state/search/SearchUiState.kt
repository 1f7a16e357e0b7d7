/*
 * Search state is either a typed search term or a cleared search.
 */
package com.vallelix.ui.state.search

import com.vallelix.ui.state.UiState

sealed class SearchUiState : UiState {
    data class Search(val searchTerm: String) : SearchUiState()
    object ClearedSearch : SearchUiState()
}
