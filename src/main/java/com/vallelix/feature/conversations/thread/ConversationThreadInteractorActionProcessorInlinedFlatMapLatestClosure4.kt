/*
 * Re-emits the interactor's openConversationSettings flow into the given collector. The
 * OpenConversationSettings action only selects this block and its contents are never read, since
 * openConversationSettings takes no argument.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationThreadInteractorActionProcessorInlinedFlatMapLatestClosure4(
    private val interactor: ConversationThreadInteractor,
) : suspend (FlowCollector<ConversationThreadResult>, ConversationThreadAction.OpenConversationSettings) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ConversationThreadResult>,
        settings: ConversationThreadAction.OpenConversationSettings,
    ) {
        collector.emitAll(interactor.openConversationSettings())
    }
}
