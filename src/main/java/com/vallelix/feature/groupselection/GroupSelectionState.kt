/*
 * Immutable screen state for group selection, rebuilt by copy for each reduced result; errors,
 * load-more checks and the returned selection are carried in OneShot wrappers.
 */
package com.vallelix.feature.groupselection

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Every instance, copies included, gets its own UiStateWithIdDelegate, because the delegate
 * expression runs in each constructor call.
 */
data class GroupSelectionState(
    val error: OneShot<Throwable>,
    val items: List<GroupSelectionUiModel>,
    val isLoading: Boolean,
    val hasMore: Boolean,
    val parentHeader: String?,
    val listHeader: String?,
    val parentGroupUiModel: GroupSelectionUiModel?,
    val checkLoadMore: OneShot<Unit>,
    val returnSelectedGroups: OneShot<List<GroupSelectionUiModel>>,
    val networkResponse: NetworkResponse?
) : UiStateWithId by UiStateWithIdDelegate()
