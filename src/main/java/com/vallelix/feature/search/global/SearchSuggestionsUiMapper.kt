/*
 * Maps domain suggestion models to rows for the search suggestion list and builds the list's
 * section title and query header from string resources. mapSuggestion picks a local icon and an
 * item type for each suggestion subtype and turns null text into an empty string. The secondary
 * line comes from a relative date, a job title, a group label, or nothing, depending on the
 * subtype. All strings come from the injected Context, so they follow that context's locale and
 * resources.
 */
package com.vallelix.feature.search.global

import javax.inject.Inject
import android.content.Context
import com.vallelix.feature.search.global.SearchItemUiModel.ImageSource
import com.vallelix.feature.search.global.SearchItemUiModel.SearchItemType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SuggestionModel
import com.vallelix.util.DateUtil
import java.util.Locale
import nl.vallelix.ritualsconnect.R

class SearchSuggestionsUiMapper @Inject constructor(private val dateUtil: DateUtil, private val context: Context) {
    /**
     * For news and events, a present date is converted to epoch milliseconds and formatted by
     * dateUtil.timeSince, and a null date gives an empty secondary line. Polls always get an empty
     * secondary line.
     */
    fun mapSuggestion(suggestionModel: SuggestionModel): SuggestionUiModel {
        return when (suggestionModel) {
            is SuggestionModel.NewsSuggestionModel -> SuggestionUiModel(
                eid = suggestionModel.eid,
                image = ImageSource.Local(R.drawable.ic_news_rounded),
                primaryText = suggestionModel.text ?: "",
                secondaryText = suggestionModel.date?.let { dateUtil.timeSince(it.toInstant().toEpochMilli()) } ?: "",
                searchItemType = SearchItemType.NEWS
            )

            is SuggestionModel.GroupSuggestionModel -> SuggestionUiModel(
                eid = suggestionModel.eid,
                image = ImageSource.Local(R.drawable.ic_users_rounded),
                primaryText = suggestionModel.text ?: "",
                secondaryText = toSecondaryText(suggestionModel.group),
                searchItemType = SearchItemType.GROUP
            )

            is SuggestionModel.UserSuggestionModel -> SuggestionUiModel(
                eid = suggestionModel.eid,
                image = ImageSource.Local(R.drawable.ic_user_rounded),
                primaryText = suggestionModel.text ?: "",
                secondaryText = suggestionModel.jobTitle ?: "",
                searchItemType = SearchItemType.USER
            )

            is SuggestionModel.EventSuggestionModel -> SuggestionUiModel(
                eid = suggestionModel.eid,
                image = ImageSource.Local(R.drawable.event_reminder_icon),
                primaryText = suggestionModel.text ?: "",
                secondaryText = suggestionModel.date?.let { dateUtil.timeSince(it.toInstant().toEpochMilli()) } ?: "",
                searchItemType = SearchItemType.EVENT
            )

            is SuggestionModel.PollSuggestionModel -> SuggestionUiModel(
                eid = suggestionModel.eid,
                image = ImageSource.Local(R.drawable.ic_polls_rounded),
                primaryText = suggestionModel.text ?: "",
                secondaryText = "",
                searchItemType = SearchItemType.POLL
            )
        }
    }

    /**
     * The title is uppercased with the device's default locale and tagged UNKNOWN, not one of the
     * concrete item types.
     */
    fun getSuggestionSection(): SearchTitleSectionUiModel = SearchTitleSectionUiModel(
        context.getString(R.string.SEARCH_SUGGESTION_SECTION).uppercase(Locale.getDefault()),
        SearchItemType.UNKNOWN
    )

    fun getSuggestionQueryHeader(query: String): SuggestionQueryUiModel {
        // The query is put into the header's format string and is also kept raw on the model.
        return SuggestionQueryUiModel(query, context.getString(R.string.SEARCH_SUGGESTION_HEADER, query))
    }

    /**
     * Basic groups get one generic label, organizational groups get a label for their localized
     * type, and a null group gives an empty string.
     */
    private fun toSecondaryText(group: GenericGroup?): String {
        return when (group) {
            is GenericGroup.Basic -> context.getString(R.string.RECIPIENTPICKER_HEADER_group)
            is GenericGroup.Organizational -> when (group.localizedGroupType) {
                LocalizedGroupType.BUSINESS_UNIT -> context.getString(R.string.RECIPIENTPICKER_HEADER_business_unit)
                LocalizedGroupType.DEPARTMENT -> context.getString(R.string.RECIPIENTPICKER_HEADER_department)
                // Local departments share the department label, so the two kinds look the same in
                // suggestions.
                LocalizedGroupType.LOCAL_DEPARTMENT -> context.getString(R.string.RECIPIENTPICKER_HEADER_department)
                LocalizedGroupType.DIVISION -> context.getString(R.string.RECIPIENTPICKER_HEADER_division)
                LocalizedGroupType.LOCATION -> context.getString(R.string.RECIPIENTPICKER_HEADER_location)
                LocalizedGroupType.STORE -> context.getString(R.string.RECIPIENTPICKER_HEADER_store)
                LocalizedGroupType.TEAM -> context.getString(R.string.RECIPIENTPICKER_HEADER_team)
                LocalizedGroupType.REGION -> context.getString(R.string.RECIPIENTPICKER_HEADER_region)
            }

            null -> ""
        }
    }
}
