/*
 * Screen state for group options: it starts with no options and an empty error, and hands its id
 * handling to UiStateWithIdDelegate.
 */
package com.vallelix.feature.options.group

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class GroupOptionsState(
    val options: List<GroupOptionUiModel> = emptyList(),
    val error: OneShot<Throwable> = OneShot.empty()
) : UiStateWithId by UiStateWithIdDelegate()
