/*
 * Immutable snapshot of the news list screen: the list, paging and loading flags, recipient and
 * filter values sit beside OneShot-wrapped update, composing, navigation, filter-opening and error
 * fields.
 */
package com.vallelix.feature.news.list

import com.vallelix.module.data.model.api.websocket.NewsPayload
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.RecipientGroupModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The UiStateWithId delegate is created in the constructor, so each instance, including every
 * copy(), gets its own, and it stays outside equals and hashCode.
 */
data class NewsListState(
    val updateEvent: OneShot<NewsPayload.EventType>,
    val newsList: List<NewsModel>,
    val hasMore: Boolean,
    val isLoading: Boolean,
    val isComposingAllowed: OneShot<Boolean>,
    val isSingleRecipient: Boolean,
    val recipientGroupModel: RecipientGroupModel?,
    val onNavigateToComposeNews: OneShot<NewsListResult.OnNavigateToComposeNews>,
    val onNavigateToEditNews: OneShot<NewsListResult.OnNavigateToEditNews>,
    val openFilters: OneShot<Unit>,
    val filterState: NewsListFilterState,
    val error: OneShot<Throwable>,
) : UiStateWithId by UiStateWithIdDelegate()
