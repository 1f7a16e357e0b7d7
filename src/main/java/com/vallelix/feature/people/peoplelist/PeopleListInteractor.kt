package com.vallelix.feature.people.peoplelist

import com.vallelix.extensions.filterSome
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class PeopleListInteractor(
    private val groupRepository: GroupRepository,
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val loadRecipientUseCase: LoadRecipientUseCase
) : CoInteractor<PeopleListAction, PeopleListResult> {

    /**
     * filterSome drops empty values, so no result is emitted until the group exists in the
     * repository.
     */
    private fun loadFilterGroup(action: PeopleListAction.LoadFilterGroup): Flow<PeopleListResult> {
        return groupRepository
            .getGroupFlow(action.groupEid)
            .filterSome()
            .map { filterGroup ->
                PeopleListResult.LoadFilterGroupSucceed(filterGroup)
            }
            .catch<PeopleListResult> { error ->
                emit(
                    PeopleListResult.LoadFilterGroupFailed(
                        errorMessage = error.message,
                        isNetworkError = error.isNetworkError
                    )
                )
            }
    }

    /**
     * Emits a single marker result and completes; the action carries no data to load.
     */
    private fun loadAllPeople(): Flow<PeopleListResult> =
        flow {
            emit(PeopleListResult.LoadAllPeople)
        }

    /**
     * A missing network model counts the same as no messenger license, so a null networkModel
     * falls through to OBJECTIVES.
     */
    private fun getNetworkSubscription(): Flow<PeopleListResult> {
        return networkRepositoryCo
            .getActiveNetworkFlow()
            .map { networkResponse ->
                if (networkResponse.networkModel?.hasMessengerLicense == true) {
                    PeopleListResult.ShowBasedOnSubscriptionType(
                        SubscriptionType.CHAT
                    )
                } else {
                    PeopleListResult.ShowBasedOnSubscriptionType(
                        SubscriptionType.OBJECTIVES
                    )
                }
            }
            .catch<PeopleListResult> { error ->
                emit(
                    PeopleListResult.SubscriptionTypeFailed(
                        errorMessage = error.message,
                        isNetworkError = error.isNetworkError
                    )
                )
            }
    }

    /**
     * Errors are caught after flatMapLatest, so any failure, whether from the network flow or the
     * recipient use case, ends the whole stream with one DefaultRecipientFailed.
     */
    fun getDefaultRecipient(action: PeopleListAction.GetDefaultRecipient): Flow<PeopleListResult> {
        // flatMapLatest drops the recipient load for the previous network as soon as the active
        // network changes, so a stale recipient is never emitted.
        return networkRepositoryCo.getActiveNetworkFlow()
            .flatMapLatest { networkResponse ->
                PeopleListInteractorClosure(loadRecipientUseCase(networkResponse, action.isUserOperation))
            }
            .catch<PeopleListResult> { error ->
                emit(
                    PeopleListResult.DefaultRecipientFailed(
                        errorMessage = error.message,
                        isNetworkError = error.isNetworkError
                    )
                )
            }
    }

    /**
     * Each action type gets its own transformLatest branch, so a new action cancels only the
     * previous work of the same type; the other branches keep running in parallel.
     */
    override fun actionProcessor(action: Flow<PeopleListAction>): Flow<PeopleListResult> =
        merge(
            action.filterIsInstance<PeopleListAction.LoadFilterGroup>().transformLatest { action ->
                emitAll(flow = loadFilterGroup(action))
            },

            action.filterIsInstance<PeopleListAction.GetNetworkSubscriptionType>()
                .transformLatest {
                    emitAll(flow = getNetworkSubscription())
                },

            action.filterIsInstance<PeopleListAction.LoadAllPeople>().transformLatest {
                emitAll(flow = loadAllPeople())
            },

            action.filterIsInstance<PeopleListAction.GetDefaultRecipient>().transformLatest {
                emitAll(flow = getDefaultRecipient(it))
            }
        )
}
