/*
 * Turns the news list filter state into UI text and API status values. Filter labels and
 * empty-state texts are read from string resources through the injected Context. Each filter state
 * maps one-to-one onto a Status, and mapToListOfStatuses then widens a single status into the list
 * of statuses it covers.
 */
package com.vallelix.feature.news.list

import android.content.Context
import com.vallelix.extensions.empty
import com.vallelix.module.data.model.domain.HasStatusModel.Status
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class NewsListMapper @Inject constructor(private val context: Context) {

    fun getFilterName(filterState: NewsListFilterState): String =
        when (filterState) {
            NewsListFilterState.PUBLISHED -> context.getString(R.string.NEWS_FILTER_PUBLISHED)
            NewsListFilterState.SCHEDULED -> context.getString(R.string.NEWS_FILTER_SCHEDULED)
            NewsListFilterState.DRAFT -> context.getString(R.string.NEWS_FILTER_DRAFT)
        }

    fun getEmptyStateTitle(filterState: NewsListFilterState): String =
        when (filterState) {
            // Published and draft lists share the generic no-data title; only the scheduled list
            // has its own.
            NewsListFilterState.PUBLISHED, NewsListFilterState.DRAFT -> context.getString(R.string.NO_DATA_TITLE)
            NewsListFilterState.SCHEDULED -> context.getString(R.string.NEWS_SCHEDULED_LIST_EMPTY_TITLE)
        }

    fun getEmptyStateDescription(filterState: NewsListFilterState): String =
        when (filterState) {
            // Drafts show an empty description, so their empty state has only a title.
            NewsListFilterState.DRAFT -> String.empty()
            NewsListFilterState.PUBLISHED -> context.getString(R.string.NEWS_LIST_EMPTY_SUBTITLE)
            NewsListFilterState.SCHEDULED -> context.getString(R.string.NEWS_SCHEDULED_EMPTY_DESCRIPTION)
        }

    fun mapNewsFilterStateToApiStatus(filterState: NewsListFilterState): Status =
        when (filterState) {
            NewsListFilterState.PUBLISHED -> Status.PUBLISHED
            NewsListFilterState.SCHEDULED -> Status.SCHEDULED
            NewsListFilterState.DRAFT -> Status.DRAFT
        }

    fun mapToListOfStatuses(status: Status): List<Status> = when (status) {
        // For example, DRAFT gives [DRAFT, DUPLICATED], while PUBLISHED gives just [PUBLISHED].
        Status.DRAFT -> listOf(Status.DRAFT, Status.DUPLICATED)
        else -> listOf(status)
    }
}
