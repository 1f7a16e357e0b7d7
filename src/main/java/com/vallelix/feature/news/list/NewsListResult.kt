/*
 * Sealed set of outcomes for the news list, each implementing Result and carrying only the data
 * for one outcome: update events, loaded items, loading and paging flags, errors, recipient
 * defaults, navigation and filter events.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.api.websocket.NewsPayload
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.viewmodel.rx.Result

sealed class NewsListResult : Result {
    data class NewsUpdated(val eventType: NewsPayload.EventType) : NewsListResult()
    data class NewsLoaded(val news: List<NewsModel>) : NewsListResult()
    data class IsLoadingStateUpdated(val isLoading: Boolean) : NewsListResult()
    data class HasMore(val hasMore: Boolean) : NewsListResult()
    data class Error(val throwable: Throwable) : NewsListResult()
    /**
     * The recipient group may be null, and whether there is a single recipient is reported as a
     * separate flag.
     */
    data class DefaultRecipientLoaded(
        val recipientGroupModel: RecipientGroupModel?,
        val isSingleRecipient: Boolean
    ) : NewsListResult()
    /**
     * Declared as objects because these two outcomes carry no data, so every reference is the same
     * instance.
     */
    object OnNavigateToComposeNews : NewsListResult()
    data class OnNavigateToEditNews(val newsEid: String) : NewsListResult()
    data class OnFilterSelected(val filterState: NewsListFilterState) : NewsListResult()
    object OpenFilters : NewsListResult()
}
