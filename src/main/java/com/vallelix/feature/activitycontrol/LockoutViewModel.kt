/*
 * Drives the lockout statement screen: the public methods post LockoutAction values through
 * CoViewModel, which was given the interactor, and each LockoutResult is folded by stateReducer
 * into a copy of the previous LockoutStatementState. Starting from getDefaultState, the accept
 * button stays disabled until a StatementRead(true) result arrives, and a StatementAccepted result
 * sets closeActivity.
 */
package com.vallelix.feature.activitycontrol

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class LockoutViewModel @Inject constructor(
    interactor: LockoutInteractor,
    private val lockoutUiMapper: LockoutUiMapper
) : CoViewModel<LockoutAction, LockoutResult, LockoutStatementState>(interactor) {

    /**
     * Starts with nothing loaded, no error layout, and the accept button disabled, so the
     * statement must be read before it can be accepted.
     */
    override fun getDefaultState() = LockoutStatementState(
        isContentLoading = false,
        showErrorLayout = false,
        error = OneShot.empty(),
        content = null,
        isAcceptStatementButtonEnabled = false,
        isAcceptStatementLoading = false,
        closeActivity = OneShot.empty()
    )

    /**
     * Each branch changes only its own fields, so the loading flags and the content are
     * independent: ContentLoaded after ContentError clears showErrorLayout and sets content, while
     * isContentLoading stays true until ContentLoadingFinished.
     */
    override fun stateReducer(): (LockoutStatementState, LockoutResult) -> LockoutStatementState {
        return { prevState, result ->
            when (result) {
                is LockoutResult.ContentLoadingStarted -> prevState.copy(
                    isContentLoading = true
                )

                is LockoutResult.ContentLoadingFinished -> prevState.copy(
                    isContentLoading = false
                )

                is LockoutResult.ContentLoaded -> prevState.copy(
                    showErrorLayout = false,
                    content = lockoutUiMapper.mapLockoutUiModel(result.statementModel)
                )

                is LockoutResult.ContentError -> prevState.copy(
                    showErrorLayout = true,
                    content = null
                )

                is LockoutResult.Error -> prevState.copy(
                    error = OneShot(result.error)
                )

                is LockoutResult.StatementAccepted -> prevState.copy(
                    closeActivity = OneShot(Unit)
                )

                is LockoutResult.StatementAcceptanceLoadingStarted -> prevState.copy(
                    isAcceptStatementLoading = true
                )

                is LockoutResult.StatementAcceptanceLoadingFinished -> prevState.copy(
                    isAcceptStatementLoading = false
                )

                is LockoutResult.StatementRead -> prevState.copy(
                    isAcceptStatementButtonEnabled = result.isRead
                )
            }
        }
    }

    /**
     * networkEid goes unchanged into the action; state changes only later, through the results.
     */
    fun loadStatement(networkEid: String) {
        postAction(LockoutAction.LoadStatement(networkEid))
    }

    fun acceptStatement(networkEid: String, userEid: String) {
        postAction(LockoutAction.AcceptStatement(networkEid, userEid))
    }

    fun readStatement(isRead: Boolean) {
        postAction(LockoutAction.ReadStatement(isRead))
    }
}
