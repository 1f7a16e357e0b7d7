/*
 * Screen state that LockoutViewModel rebuilds with copy for each result, so unchanged fields carry
 * over; error and closeActivity are carried in OneShot wrappers and start empty.
 */
package com.vallelix.feature.activitycontrol

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class LockoutStatementState(
    val isContentLoading: Boolean,
    val showErrorLayout: Boolean,
    val error: OneShot<Throwable?>,
    val content: LockoutUiModel?,
    val isAcceptStatementButtonEnabled: Boolean,
    val isAcceptStatementLoading: Boolean,
    val closeActivity: OneShot<Unit>
) : UiStateWithId by UiStateWithIdDelegate()
