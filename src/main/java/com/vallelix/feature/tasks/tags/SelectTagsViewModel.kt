/*
 * Turns each screen call into an action posted to the CoViewModel base, which was built with the
 * interactor, and supplies the empty starting state and the reducer that folds results into
 * SelectTagsState.
 */
package com.vallelix.feature.tasks.tags

import javax.inject.Inject

import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class SelectTagsViewModel @Inject constructor(
    interactor: SelectTagsInteractor,
    sharedStorageUtils: SharedStorageUtils,
) : CoViewModel<SelectTagsAction, SelectTagsResult, SelectTagsState>(interactor) {

    /**
     * The `!!` makes construction throw if no network id is stored; both load actions reuse this
     * value.
     */
    private var networkEid: String = sharedStorageUtils.networkEid!!

    override fun getDefaultState(): SelectTagsState = SelectTagsState(
        items = emptyList(),
        error = OneShot.empty(),
        isLoading = false,
        selectedTagEidList = emptyList(),
    )

    override fun stateReducer(): (SelectTagsState, SelectTagsResult) -> SelectTagsState =
        SelectTagsViewModelStateReducer

    /**
     * Posts the load first, then the data subscription, both for the stored network; only the load
     * carries the ids to preselect.
     */
    fun loadTagList(preSelectedTagEidList: List<String>) {
        postAction(SelectTagsAction.LoadTags(networkEid, preSelectedTagEidList))
        postAction(SelectTagsAction.SubscribeToData(networkEid))
    }

    fun selectTag(tagEid: String) {
        postAction(SelectTagsAction.SelectTag(tagEid))
    }

    fun unSelectTag(tagEid: String) {
        postAction(SelectTagsAction.UnSelectTag(tagEid))
    }

    fun searchTags(query: String?) {
        postAction(SelectTagsAction.SearchTags(query))
    }

    fun clearSelection() {
        postAction(SelectTagsAction.ClearSelection)
    }
}
