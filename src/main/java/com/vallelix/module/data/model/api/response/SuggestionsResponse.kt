/*
 * Search suggestions, each with an EID, a kind, display text and an optional description.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

data class SuggestionsResponse(
    val suggestions: List<Suggestion>
) {
    /**
     * type is nullable because Gson reads any kind not listed in SuggestionType as null.
     */
    data class Suggestion(
        @SerializedName("EID") val eid: String,
        val type: SuggestionType?,
        val text: String,
        val description: String? = null
    ) {
        /**
         * Kinds map from snake-case JSON values, for example news_item to NEWS_ITEM.
         */
        enum class SuggestionType {
            @SerializedName("news_item") NEWS_ITEM,
            @SerializedName("group") GROUP,
            @SerializedName("user") USER,
            @SerializedName("event") EVENT,
            @SerializedName("poll") POLL
        }
    }
}
