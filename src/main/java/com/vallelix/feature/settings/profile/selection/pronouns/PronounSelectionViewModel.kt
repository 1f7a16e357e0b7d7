/*
 * Exposes the pronoun selection state: subscribe posts a data action to the interactor, and each
 * result it returns is folded into the previous state by the reducer.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionResult.Error
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionResult.PronounsListLoaded
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

typealias PartialStateReducer<S, R> = (S, R) -> S

class PronounSelectionViewModel @Inject constructor(
    interactor: PronounSelectionInteractor,
) : CoViewModel<PronounSelectionAction, PronounSelectionResult, PronounSelectionState>(interactor = interactor) {

    override fun getDefaultState() = PronounSelectionState(
        pronounsList = emptyList(),
        error = OneShot.empty(),
    )

    override fun stateReducer(): PartialStateReducer<PronounSelectionState, PronounSelectionResult> {
        // A loaded list replaces only pronounsList and keeps any pending error; an Error wraps the
        // throwable in a new OneShot and keeps the current list.
        return { prevState, result ->
            when (result) {
                is PronounsListLoaded -> prevState.copy(pronounsList = result.pronounsList)
                is Error -> prevState.copy(error = OneShot(result.throwable))
            }
        }
    }

    /**
     * Calling this again with another locale replaces the earlier subscription, because the
     * interactor uses flatMapLatest.
     */
    fun subscribe(locale: String) {
        postAction(PronounSelectionAction.SubscribeToData(locale))
    }
}
