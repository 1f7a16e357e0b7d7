/*
 * Holds the immutable state the groups screen renders. Error and snackbar values are wrapped in
 * OneShot, and the id behaviour is delegated to a fresh UiStateWithIdDelegate built for each
 * instance.
 */
package com.vallelix.viewmodel.groups

import com.vallelix.ui.models.GroupItemUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class GroupsListState(
    val items: List<GroupItemUiModel>,
    val isLoading: Boolean,
    val isLastPage: Boolean,
    val error: OneShot<Throwable>,
    val showSnackbar: OneShot<SnackbarType>
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * Picks which confirmation snackbar to show after a join, leave or membership request.
     */
    enum class SnackbarType {
        JOINED,
        LEFT,
        REQUEST_SENT
    }
}
