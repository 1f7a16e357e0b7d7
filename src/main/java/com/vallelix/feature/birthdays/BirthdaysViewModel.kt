/*
 * Birthdays screen view model that, on creation, posts a check of private-message ability. Each
 * resulting BirthdaysResult is reduced into BirthdaysState.
 */
package com.vallelix.feature.birthdays

import javax.inject.Inject

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

internal class BirthdaysViewModel @Inject constructor(interactor: BirthdaysInteractor) : CoViewModel<BirthdaysAction, BirthdaysResult, BirthdaysState>(interactor) {

    init {
        // Posted from init so the check runs once per view model instance.
        postAction(BirthdaysAction.CheckPrivateMessagesAbility)
    }

    /**
     * Chat starts disabled (false, not null) until the check's result arrives.
     */
    override fun getDefaultState() =
        BirthdaysState(
            error = OneShot.empty(),
            isChatEnabled = false
        )

    /**
     * Each result replaces only its own field, so an Error keeps the previous chat flag, and a
     * null flag overwrites the default false.
     */
    override fun stateReducer(): (BirthdaysState, BirthdaysResult) -> BirthdaysState = { prevState, result ->
        when (result) {
            is BirthdaysResult.Error -> prevState.copy(error = OneShot(result.throwable))
            is BirthdaysResult.LoadPrivateMessagesAbility -> prevState.copy(isChatEnabled = result.isChatEnabled)
        }
    }
}
