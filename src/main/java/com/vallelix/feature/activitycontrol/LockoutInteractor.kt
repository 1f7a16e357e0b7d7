/*
 * Turns a stream of lockout actions into a stream of screen results, with one branch each for
 * loading, accepting and marking the statement read, merged into one output. Load and accept wrap
 * their use-case call in loading-started and loading-finished results, and flowOn runs that work
 * on the injected IO dispatcher.
 */
package com.vallelix.feature.activitycontrol

import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.activitycontrol.usecase.AcceptActivityControlStatementUseCase
import com.vallelix.module.data.model.domain.ActivityControlStatementModel
import com.vallelix.usecase.LoadActivityControlStatementUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import javax.inject.Inject

class LockoutInteractor @Inject constructor(
    private val loadActivityControlStatementUseCase: LoadActivityControlStatementUseCase,
    private val acceptActivityControlStatementUseCase: AcceptActivityControlStatementUseCase,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<LockoutAction, LockoutResult> {

    /**
     * A null name becomes an empty statement. A null url makes requireNotNull throw, and that
     * failure surfaces as ContentError.
     */
    private fun loadStatement(action: LockoutAction.LoadStatement): Flow<LockoutResult> = flow<LockoutResult> {
        val response = loadActivityControlStatementUseCase.execute(action.networkEid)

        emit(
            LockoutResult.ContentLoaded(
                ActivityControlStatementModel(
                    statement = response.name.orEmpty(),
                    url = requireNotNull(response.url)
                )
            )
        )
    }
        .onStart {
            emit(LockoutResult.ContentLoadingStarted)
        }
        .onCompletion {
            // onCompletion also runs on failure, before the downstream catch sees the error. A
            // failed load therefore emits Started, Finished, ContentError, Finished in that order.
            emit(LockoutResult.ContentLoadingFinished)
        }
        .catch { e ->
            emit(LockoutResult.ContentError(e))
            emit(LockoutResult.ContentLoadingFinished)
        }.flowOn(dispatcher)

    /**
     * Errors from accepting are caught and dropped: a failure only ends the accept loading, and the
     * screen stays.
     */
    private fun acceptActivityControlStatement(action: LockoutAction.AcceptStatement): Flow<LockoutResult> = flow<LockoutResult> {
        // StatementAccepted is emitted only if execute returns. On failure, onCompletion and then
        // catch each emit StatementAcceptanceLoadingFinished.
        acceptActivityControlStatementUseCase.execute(action.networkEid, action.userEid)

        emit(LockoutResult.StatementAccepted)
    }.onStart {
        emit(LockoutResult.StatementAcceptanceLoadingStarted)
    }.onCompletion {
        emit(LockoutResult.StatementAcceptanceLoadingFinished)
    }.catch {
        emit(LockoutResult.StatementAcceptanceLoadingFinished)
    }.flowOn(dispatcher)

    /**
     * Echoes the read flag back with no use case and no dispatcher switch.
     */
    private fun readStatement(action: LockoutAction.ReadStatement): Flow<LockoutResult.StatementRead> = flow {
        emit(LockoutResult.StatementRead(action.isRead))
    }

    /**
     * Each filterIsInstance collects the action flow on its own. flatMapLatest cancels a running
     * load or accept when a newer action of the same kind arrives, while actions of different
     * kinds run side by side.
     */
    override fun actionProcessor(action: Flow<LockoutAction>): Flow<LockoutResult> = merge(
        action.filterIsInstance<LockoutAction.LoadStatement>().flatMapLatest { loadStatement(it) },
        action.filterIsInstance<LockoutAction.AcceptStatement>().flatMapLatest {
            acceptActivityControlStatement(
                it
            )
        },
        action.filterIsInstance<LockoutAction.ReadStatement>().flatMapLatest { readStatement(it) }
    )
}
