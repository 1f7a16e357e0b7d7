/*
 * Acts as a suspend block over a collector and an OpenUserProfile action. It asks the interactor
 * for openUserProfile's flow and re-emits each result into the collector, returning when that flow
 * completes.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationThreadInteractorActionProcessorInlinedFlatMapLatestClosure3(
    private val interactor: ConversationThreadInteractor,
) : suspend (FlowCollector<ConversationThreadResult>, ConversationThreadAction.OpenUserProfile) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ConversationThreadResult>,
        profile: ConversationThreadAction.OpenUserProfile,
    ) {
        collector.emitAll(interactor.openUserProfile(profile))
    }
}
