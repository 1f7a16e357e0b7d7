/*
 * Screen state that holds the pronoun list to show and a one-shot error, and starts empty in the
 * view model.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class PronounSelectionState(
    val pronounsList: List<PronounItemUiModel>,
    val error: OneShot<Throwable>,
) : UiStateWithId by UiStateWithIdDelegate()
