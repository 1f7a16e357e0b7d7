/*
 * Immutable screen state for group notification settings, holding items, loading and last-page
 * flags, a one-shot error and a title.
 */
package com.vallelix.feature.settings.notification.group

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The delegate is built in the constructor, so each instance gets its own UiStateWithIdDelegate,
 * including instances made by copy().
 */
data class GroupNotificationSettingsState(
    val items: List<GroupNotificationUiModel>,
    val isLoading: Boolean,
    val isLastPage: Boolean,
    val error: OneShot<Throwable?>,
    val title: String,
) : UiStateWithId by UiStateWithIdDelegate()
