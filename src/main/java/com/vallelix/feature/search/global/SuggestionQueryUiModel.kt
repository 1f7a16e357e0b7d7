/*
 * Header row of the suggestion list, holding the raw query and its display text.
 */
package com.vallelix.feature.search.global

data class SuggestionQueryUiModel(val query: String, val suggestionHeaderText: String) : SearchUiModel()
