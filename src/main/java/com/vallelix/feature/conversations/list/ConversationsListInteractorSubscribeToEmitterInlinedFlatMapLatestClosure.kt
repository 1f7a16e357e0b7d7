/*
 * Ignores its Unit input and forwards every value of the interactor's
 * emitterSubscriptionStatusFlow, suspending until that flow completes or collection is cancelled.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ConversationsListInteractorSubscribeToEmitterInlinedFlatMapLatestClosure(
    private val interactor: ConversationsListInteractor
) : suspend (FlowCollector<Boolean>, Unit) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, value: Unit) {
        collector.emitAll(interactor.emitterSubscriptionStatusFlow)
    }
}
