/*
 * Each branch copies the state and changes only what its result concerns. ItemsLoaded replaces the
 * whole list, copying eid, thumbnail URL, name and type into each RecipientItemUiModel.
 * HasMoreChanged is inverted into isLastPage.
 */
package com.vallelix.viewmodel.recipients

import com.vallelix.ui.models.RecipientItemUiModel
import com.vallelix.viewmodel.rx.OneShot

/**
 * Folds recipient list results into the state; the items always mirror the full stored list.
 */
internal fun messageRecipientsListStateReducer(
    state: MessageRecipientsListState,
    result: MessageRecipientsListResult
): MessageRecipientsListState = when (result) {
    // Error leaves isLoading as it is; only LoadingFinished clears it.
    MessageRecipientsListResult.LoadingStarted -> state.copy(isLoading = true)
    MessageRecipientsListResult.LoadingFinished -> state.copy(isLoading = false)
    is MessageRecipientsListResult.HasMoreChanged -> state.copy(isLastPage = !result.hasMore)
    is MessageRecipientsListResult.Error -> state.copy(error = OneShot(result.error))
    is MessageRecipientsListResult.ItemsLoaded -> state.copy(
        items = result.items.map { RecipientItemUiModel(it.eid, it.thumbnailUrl, it.name, it.type) }
    )
}
