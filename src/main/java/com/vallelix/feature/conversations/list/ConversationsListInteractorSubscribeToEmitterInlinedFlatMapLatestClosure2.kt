/*
 * Passes the current subscription flag to listenForConversationsUpdatesUseCase and forwards the
 * returned stream, after toTypedFlow, to the collector.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.extensions.toTypedFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ConversationsListInteractorSubscribeToEmitterInlinedFlatMapLatestClosure2(
    private val interactor: ConversationsListInteractor
) : suspend (FlowCollector<ConversationsListResult>, Boolean) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ConversationsListResult>, isSubscribed: Boolean) {
        // emitAll keeps this call suspended for as long as the use-case stream emits.
        collector.emitAll(interactor.listenForConversationsUpdatesUseCase.execute(isSubscribed).toTypedFlow())
    }
}
