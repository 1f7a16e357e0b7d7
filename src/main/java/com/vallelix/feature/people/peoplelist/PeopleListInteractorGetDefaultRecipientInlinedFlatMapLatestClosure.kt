/*
 * Picks which result flow to forward for each network response. Non-enterprise networks get one
 * all-people result, while enterprise networks get the default-recipient lookup.
 */
package com.vallelix.feature.people.peoplelist

import com.vallelix.module.data.model.api.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class PeopleListInteractorGetDefaultRecipientInlinedFlatMapLatestClosure(
    private val interactor: PeopleListInteractor,
    private val action: PeopleListAction.GetDefaultRecipient
) : suspend (FlowCollector<PeopleListResult>, NetworkResponse) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PeopleListResult>,
        network: NetworkResponse
    ) {
        // Only enterprise networks have a default recipient; others fall back to all people.
        val tmp = if (network.subscriptionType != NetworkResponse.Subscription.Type.ENTERPRISE) {
            flowOf(
                PeopleListResult.LoadFilterAllPeople
            )
        } else {
            // The network id comes from the action captured at construction, not from the response
            // being handled.
            PeopleListInteractorClosure(interactor.loadRecipientUseCase.getDefaultRecipient(action.networkId))
        }
        // emitAll suspends until the chosen flow completes, so every result from it reaches the
        // collector before this call returns.
        collector.emitAll(tmp)
    }
}
