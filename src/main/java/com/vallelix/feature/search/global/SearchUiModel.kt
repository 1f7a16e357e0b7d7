/*
 * Sealed base of every row model in the search list.
 */
package com.vallelix.feature.search.global

sealed class SearchUiModel
