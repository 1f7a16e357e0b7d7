/*
 * Holds one immutable snapshot of the timeline screen: plain flags and lists describe what to
 * draw, while OneShot fields carry events meant to be handled once, such as navigation, pinning or
 * a snackbar.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.ui.models.Message
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.pinning.PinnedItemsUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.ui.view.FabState
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each construction, copy() included, evaluates UiStateWithIdDelegate() anew, so every instance
 * gets its own delegate, and the generated equals compares only constructor properties.
 */
data class TimelineState constructor(
    val isLoading: Boolean,
    val isError: Boolean,
    val timelineRestriction: TimelineRestriction,
    val error: OneShot<Throwable>,
    val items: List<Message>,
    val pinnedItemsUiModel: PinnedItemsUiModel?,
    val dndEnabled: Boolean,
    val navigateTo: OneShot<NavigateTo>,
    val pinMessage: OneShot<String>,
    val animateVotedPoll: OneShot<PollTileUiModel>,
    val fabState: OneShot<FabState>,
    val isSearchEnabled: Boolean,
    val showSnackbar: OneShot<String>,
    val showDuplicationInProgress: OneShot<Unit>
) : UiStateWithId by UiStateWithIdDelegate()
