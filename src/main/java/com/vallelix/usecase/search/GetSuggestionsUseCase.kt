/*
 * Fetches search suggestions for a query, turns each into a typed suggestion model and stores the
 * list in the repository under that query. execute drives the flow and returns nothing, so callers
 * see results only through the repository. toModel picks a model by suggestion type and reads the
 * description field differently per type: a date for news items and events, a group kind for
 * groups, a job title for users. Group descriptions go through getLocalizedGroupType, which asks
 * getGroupTypesUseCase for network-specific names of organizational groups.
 */
package com.vallelix.usecase.search

import javax.inject.Inject
import com.vallelix.api.webservice.SearchService
import com.vallelix.module.data.model.api.response.SuggestionsResponse.Suggestion
import com.vallelix.module.data.model.api.response.SuggestionsResponse.Suggestion.SuggestionType
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.storage.repository.search.SearchSuggestionsRepository
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SuggestionModel
import java.time.ZonedDateTime

class GetSuggestionsUseCase @Inject constructor(
    private val searchService: SearchService,
    private val searchSuggestionsRepository: SearchSuggestionsRepository,
    private val getGroupTypesUseCase: GetGroupTypesUseCase,
) {
    /**
     * The types string asks only for the five kinds that toModel can map.
     */
    suspend fun execute(networkEid: String, query: String) {
        val response = searchService.getSuggestions(
            networkEid,
            query,
            types = "news_item,group,user,event,poll",
        )
        // Suggestions of any other type map to null and are dropped, so the saved list can be
        // shorter than the response.
        val suggestions = response.suggestions.mapNotNull { toModel(it, networkEid) }
        searchSuggestionsRepository.saveSuggestionModels(query, suggestions)
    }

    private fun toModel(suggestion: Suggestion, networkEid: String): SuggestionModel? {
        return when (suggestion.type) {
            // Here the description holds the date; text that ZonedDateTime.parse rejects throws,
            // and execute then ends without saving anything.
            SuggestionType.NEWS_ITEM -> SuggestionModel.NewsSuggestionModel(
                eid = suggestion.eid,
                text = suggestion.text,
                date = ZonedDateTime.parse(suggestion.description),
            )

            // A group suggestion is kept even when its group resolves to null; a null description
            // is passed on as empty text.
            SuggestionType.GROUP -> SuggestionModel.GroupSuggestionModel(
                eid = suggestion.eid,
                text = suggestion.text,
                group = getLocalizedGroupType(suggestion.description.orEmpty(), networkEid),
            )

            SuggestionType.USER -> SuggestionModel.UserSuggestionModel(
                eid = suggestion.eid,
                text = suggestion.text,
                jobTitle = suggestion.description,
            )

            SuggestionType.EVENT -> SuggestionModel.EventSuggestionModel(
                eid = suggestion.eid,
                text = suggestion.text,
                date = ZonedDateTime.parse(suggestion.description),
            )

            SuggestionType.POLL -> SuggestionModel.PollSuggestionModel(
                eid = suggestion.eid,
                text = suggestion.text,
            )

            else -> null
        }
    }

    private fun getLocalizedGroupType(
        groupType: String,
        networkEid: String,
    ): GenericGroup? {
        val parsedGroupType = GroupType.parse(groupType)
        return when (parsedGroupType) {
            // Organizational kinds need a name looked up per network; when
            // LocalizedGroupType.parse cannot resolve that name, the result is null.
            GroupType.BUSINESS_UNIT, GroupType.LOCAL_DEPARTMENT, GroupType.DEPARTMENT -> {
                val orgType = getGroupTypesUseCase.getGroupTypeName(networkEid, parsedGroupType.type)
                LocalizedGroupType.parse(orgType)?.let { GenericGroup.Organizational(parsedGroupType, it) }
            }
            // Visibility-based kinds map directly with no lookup.
            GroupType.PUBLIC, GroupType.RESTRICTED, GroupType.PRIVATE, GroupType.SECRET ->
                GenericGroup.Basic(parsedGroupType)
            else -> null
        }
    }
}
