/*
 * Represents a suggestion as a sealed set of five variants, so a when over them can be exhaustive;
 * each variant shares an eid and optional text and adds at most one nullable detail.
 */
package com.vallelix.usecase.model

import java.time.ZonedDateTime

sealed class SuggestionModel {

    /**
     * Non-null in every variant, unlike text and the variant-specific details.
     */
    abstract val eid: String
    abstract val text: String?

    data class NewsSuggestionModel(
        override val eid: String,
        override val text: String?,
        val date: ZonedDateTime?
    ) : SuggestionModel()

    data class GroupSuggestionModel(
        override val eid: String,
        override val text: String?,
        val group: GenericGroup?
    ) : SuggestionModel()

    data class UserSuggestionModel(
        override val eid: String,
        override val text: String?,
        val jobTitle: String?
    ) : SuggestionModel()

    data class EventSuggestionModel(
        override val eid: String,
        override val text: String?,
        val date: ZonedDateTime?
    ) : SuggestionModel()

    data class PollSuggestionModel(
        override val eid: String,
        override val text: String?
    ) : SuggestionModel()

}
