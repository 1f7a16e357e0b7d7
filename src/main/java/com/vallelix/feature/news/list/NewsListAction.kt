/*
 * Actions of the news list screen: subscribing to news alerts and to data for a list of statuses,
 * paged fetches for one status, recipient setup, navigation to compose or edit, and choosing or
 * opening the filter.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.domain.HasStatusModel.Status
import com.vallelix.viewmodel.rx.Action

sealed class NewsListAction : Action {
    object SubscribeNewsAlert : NewsListAction()
    data class SubscribeToData(val status: List<Status>) : NewsListAction()
    data class FetchNews(val networkEid: String, val page: Int, val status: Status, val dateBefore: String?) : NewsListAction()
    data class InitRecipient(val networkEid: String) : NewsListAction()
    data class LoadDefaultRecipient(val networkEid: String) : NewsListAction()
    object NavigateToComposeNews : NewsListAction()
    data class NavigateToEditNews(val newsEid: String) : NewsListAction()
    data class SelectFilter(val filterState: NewsListFilterState) : NewsListAction()
    object OpenFilters : NewsListAction()
}
