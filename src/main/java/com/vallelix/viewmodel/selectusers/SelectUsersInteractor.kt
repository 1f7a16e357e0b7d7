/*
 * Turns a stream of SelectUsersAction into SelectUsersResult by splitting actions by type into
 * four branches and merging their outputs. Selection state lives in selectedUsers, which the
 * collectors replace wholesale, and selectedIdsTrigger tells subscribeToDataFlow to recombine
 * after each change. currentPage holds the paging position: loadNextPageFlow advances it, and a
 * fresh data subscription resets it to zero.
 */
package com.vallelix.viewmodel.selectusers

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.usecase.BaseUsersUseCase
import com.vallelix.usecase.GetUsersUseCaseCo
import com.vallelix.usecase.LoadUsersUseCase
import com.vallelix.util.combineLatestWithTriple
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject

class SelectUsersInteractor @Inject constructor(
    private val loadUsersUseCase: LoadUsersUseCase,
    internal val getUsersUseCaseCo: GetUsersUseCaseCo,
    internal val usersRepository: UserRepository,
) : CoInteractor<SelectUsersAction, SelectUsersResult> {

    @Volatile
    internal var selectedUsers: Set<UserModel> = setOf()

    /**
     * With replay 1 and the initial tryEmit, a new subscriber gets a value at once, so the combine
     * can emit before any selection change; the 64-slot buffer lets tryEmit succeed without
     * suspending while subscribers lag.
     */
    internal val selectedIdsTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 64
    ).apply { tryEmit(Unit) }

    private val currentPage = AtomicInteger(0)

    /**
     * Each branch uses transformLatest, so a newer action of one kind cancels only that kind's
     * running flow; the other branches keep going.
     */
    override fun actionProcessor(action: Flow<SelectUsersAction>): Flow<SelectUsersResult> {
        return merge(
            action.filterIsInstance<SelectUsersAction.PreselectUsers>().transformLatest<SelectUsersAction.PreselectUsers, SelectUsersResult> { emitAll(preselectUsersFlow(it)) },
            action.filterIsInstance<SelectUsersAction.SubscribeToData>().transformLatest<SelectUsersAction.SubscribeToData, SelectUsersResult> { emitAll(subscribeToDataFlow(it)) },
            action.filterIsInstance<SelectUsersAction.LoadNextPage>().transformLatest<SelectUsersAction.LoadNextPage, SelectUsersResult> { emitAll(loadNextPageFlow(it)) },
            flow<Any?> { action.collect(ActionProcessorFilterCollector(this)) }
                .transformLatest<Any?, SelectUsersResult> { emitAll(toggleSelectionFlow(it as SelectUsersAction.ToggleSelection)) },
        )
    }

    /**
     * An empty preSelectedEids list gives an empty flow without calling the use case; fetched
     * users are merged into the selection by SelectUsersFirstCollector, and failures become Error
     * results.
     */
    internal fun preselectUsersFlow(users: SelectUsersAction.PreselectUsers): Flow<SelectUsersResult> {
        return flowOf(users)
            .filter { it.preSelectedEids.isNotEmpty() }
            .transformLatest<SelectUsersAction.PreselectUsers, Boolean?> {
                getUsersUseCaseCo.execute(BaseUsersUseCase.Params.MultipleUsers(it.networkEid, it.preSelectedEids))
                    .collect(SelectUsersFirstCollector(this, this@SelectUsersInteractor))
            }
            .filterIsInstance<SelectUsersResult>()
            .catch { emit(SelectUsersResult.Error(it)) }
    }

    internal fun loadNextPageFlow(page: SelectUsersAction.LoadNextPage): Flow<SelectUsersResult> {
        // Each request advances the offset by one page of 20 users
        val pageIndex = currentPage.getAndIncrement()
        // For example, pageIndex 2 requests offset 40 with a count of 20.
        return loadUsersUseCase.execute(
            BaseUsersUseCase.Params.Network(
                page.networkEid,
                page.search,
                pageIndex * 20,
                20
            )
        )
            .map<Boolean, SelectUsersResult> { SelectUsersResult.HasMoreChanged(it) }
            .onStart { emit(SelectUsersResult.LoadingStarted) }
            .catch {
                // On failure the flow emits LoadingFailed before Error, and the counter stays
                // advanced.
                emit(SelectUsersResult.LoadingFailed)
                emit(SelectUsersResult.Error(it))
            }
            .onCompletion {
                // If the flow is cancelled, compareAndSet moves the counter back only when no
                // later request has advanced it, so that page is asked for again. For example,
                // index 3 becomes 4 and then goes back to 3.
                if (it == null) emit(SelectUsersResult.LoadingFinished)
                else if (it is CancellationException) currentPage.compareAndSet(pageIndex + 1, pageIndex)
            }
    }

    /**
     * The repository flow is keyed by the collectionEid derived from the network id and the search
     * text, so each search reads its own collection.
     */
    internal fun subscribeToDataFlow(data: SelectUsersAction.SubscribeToData): Flow<SelectUsersResult> {
        val usersByCollectionFlow = usersRepository.getUsersByCollectionFlow(
            BaseUsersUseCase.Params.Network(data.networkEid, data.search).collectionEid
        )
        // Users whose eid is in filteredEids are dropped first, and the remaining list is then
        // paired with the latest selection snapshot and the active user.
        val combined = usersByCollectionFlow
            .map { users -> users.filter { it.eid !in data.filteredEids } }
            // A fresh subscription restarts paging from the first page
            .onStart { currentPage.set(0) }
            .combineLatestWithTriple(
                selectedIdsTrigger.map { selectedUsers },
                usersRepository.getActiveUserFlow().filterSome()
            )
        // For example, users [A, B, Me] with excludeCurrentUser set and active user Me give
        // UsersUpdated([A, B], selected).
        return combined.map { (users, selected, activeUser) ->
            // The current user is left out when the screen excludes them.
            val shown = if (data.excludeCurrentUser) users.filter { it.eid != activeUser.eid } else users
            SelectUsersResult.UsersUpdated(shown, selected)
        }
    }

    /**
     * The action is wrapped in a one-element flow and run through the closure with
     * transformLatest; only SelectUsersResult values pass to the merged output.
     */
    internal fun toggleSelectionFlow(selection: SelectUsersAction.ToggleSelection): Flow<SelectUsersResult> {
        return flowOf<Any?>(selection).transformLatest(
            SelectUsersInteractorToggleSelectionFlowInlinedFlatMapLatestClosure(this, selection)
        ).filterIsInstance<SelectUsersResult>()
    }
}
