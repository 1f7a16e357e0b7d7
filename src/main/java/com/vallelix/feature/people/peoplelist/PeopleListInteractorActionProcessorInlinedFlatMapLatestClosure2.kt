/*
 * Ignores the action's contents and passes every result of the interactor's network-subscription
 * flow to the caller's collector, returning only when that flow completes.
 */
package com.vallelix.feature.people.peoplelist

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class PeopleListInteractorActionProcessorInlinedFlatMapLatestClosure2(
    private val interactor: PeopleListInteractor
) : suspend (FlowCollector<PeopleListResult>, PeopleListAction.GetNetworkSubscriptionType) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PeopleListResult>,
        action: PeopleListAction.GetNetworkSubscriptionType
    ) {
        // The action serves only as a trigger, since none of its fields reach the interactor.
        collector.emitAll(interactor.getNetworkSubscription())
    }
}
