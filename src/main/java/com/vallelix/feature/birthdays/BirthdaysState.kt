/*
 * Screen state holding a one-shot error and a chat flag that may be null, with identity handling
 * supplied by UiStateWithIdDelegate.
 */
package com.vallelix.feature.birthdays

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class BirthdaysState(
    val error: OneShot<Throwable>,
    val isChatEnabled: Boolean?
) : UiStateWithId by UiStateWithIdDelegate()
