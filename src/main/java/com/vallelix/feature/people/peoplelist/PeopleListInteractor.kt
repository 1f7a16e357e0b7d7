/*
 * Turns a flow of PeopleListAction values into PeopleListResult values by sending each action type
 * to its own loader. actionProcessor splits the incoming flow by type and merges four branches.
 * Within a branch, transformLatest cancels a running load when a newer action of that type
 * arrives, while branches of different types run at the same time. The loaders read group and
 * active-network flows from the injected repositories. Each loader that reads a repository flow
 * ends with catch, so an upstream exception goes to a closure object instead of reaching the
 * collector directly.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.extensions.filterSome
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class PeopleListInteractor @Inject constructor(
    private val groupRepository: GroupRepository,
    private val networkRepositoryCo: NetworkRepositoryCo,
    internal val loadRecipientUseCase: LoadRecipientUseCase
) : CoInteractor<PeopleListAction, PeopleListResult> {

    /**
     * The group flow for action.groupEid passes through filterSome and then a mapping closure, and
     * catch sends any exception thrown upstream of it to the second closure.
     */
    internal fun loadFilterGroup(action: PeopleListAction.LoadFilterGroup): Flow<PeopleListResult> =
        PeopleListInteractorLoadFilterGroupInlinedMapClosure(groupRepository.getGroupFlow(action.groupEid).filterSome())
            .catch(PeopleListInteractorLoadFilterGroupClosure2())

    /**
     * flow() builds a cold flow, so the closure body runs again for each collector and again for
     * each new LoadAllPeople action.
     */
    internal fun loadAllPeople(): Flow<PeopleListResult> = flow(PeopleListInteractorLoadAllPeopleClosure())

    internal fun getNetworkSubscription(): Flow<PeopleListResult> =
        PeopleListInteractorGetNetworkSubscriptionInlinedMapClosure(networkRepositoryCo.getActiveNetworkFlow())
            .catch(PeopleListInteractorGetNetworkSubscriptionClosure2())

    /**
     * Only enterprise networks have a default recipient group; other networks, and any failure,
     * fall back to all people. transformLatest drops the load for a previous network.
     */
    fun getDefaultRecipient(action: PeopleListAction.GetDefaultRecipient): Flow<PeopleListResult> =
        networkRepositoryCo.getActiveNetworkFlow()
            .transformLatest(PeopleListInteractorGetDefaultRecipientInlinedFlatMapLatestClosure(this, action))
            .catch(PeopleListInteractorGetDefaultRecipientClosure2())

    /**
     * merge collects all four filtered flows, so the action flow is collected four times, and a
     * cold action flow would be started once per branch.
     */
    override fun actionProcessor(action: Flow<PeopleListAction>): Flow<PeopleListResult> =
        merge(
            action.filterIsInstance<PeopleListAction.LoadFilterGroup>()
                .transformLatest(PeopleListInteractorActionProcessorInlinedFlatMapLatestClosure(this)),
            action.filterIsInstance<PeopleListAction.GetNetworkSubscriptionType>()
                .transformLatest(PeopleListInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
            action.filterIsInstance<PeopleListAction.LoadAllPeople>()
                .transformLatest(PeopleListInteractorActionProcessorInlinedFlatMapLatestClosure3(this)),
            action.filterIsInstance<PeopleListAction.GetDefaultRecipient>()
                .transformLatest(PeopleListInteractorActionProcessorInlinedFlatMapLatestClosure4(this))
        )
}
