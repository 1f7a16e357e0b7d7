/*
 * The two loading results only switch isLoading. Both data results rebuild the item list through
 * withTags. Error also stops loading and stores a one-shot error, while ErrorSubscribingTags only
 * stops loading.
 */
package com.vallelix.feature.tasks.tags

import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.ui.models.TagUiModel
import com.vallelix.viewmodel.rx.OneShot

/**
 * Folds tag selection results into the screen state; tags are shown checked when their eid is in
 * the current selection.
 */
internal object SelectTagsViewModelStateReducer : (SelectTagsState, SelectTagsResult) -> SelectTagsState {
    /**
     * The when is exhaustive over SelectTagsResult, so adding a new result type requires a new
     * branch here.
     */
    override fun invoke(state: SelectTagsState, result: SelectTagsResult): SelectTagsState = when (result) {
        SelectTagsResult.LoadingStarted -> state.copy(isLoading = true)
        SelectTagsResult.LoadingFinished -> state.copy(isLoading = false)
        is SelectTagsResult.LoadingSucceeded -> withTags(state, result.tagList, result.newSelectedTagEidList)
        is SelectTagsResult.SubscribeDataChanged -> withTags(state, result.tagList, result.selectedTagEidList.toList())
        is SelectTagsResult.Error -> state.copy(isLoading = false, error = OneShot(result.throwable))
        // Unlike Error, no error event is raised, so the screen only loses its spinner.
        SelectTagsResult.ErrorSubscribingTags -> state.copy(isLoading = false)
    }

    /**
     * Each tag is looked up in the selected list, so n tags and m selected eids cost up to n×m
     * comparisons. The stored selection is replaced by the given list, not merged with the old
     * one.
     */
    private fun withTags(state: SelectTagsState, tags: List<TagModel>, selected: List<String>) = state.copy(
        items = tags.map { TagUiModel.fromDomain(it, it.eid in selected) },
        selectedTagEidList = selected,
    )
}
