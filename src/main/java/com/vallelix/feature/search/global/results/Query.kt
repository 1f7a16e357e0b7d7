package com.vallelix.feature.search.global.results

/**
 * The text of the search box and whether it was submitted (RESULT) or is still being typed (SUGGESTION).
 */
data class Query(val type: Type, val query: String) {
    /**
     * Decides whether the query yields full results or only suggestions.
     */
    enum class Type { RESULT, SUGGESTION }
}
