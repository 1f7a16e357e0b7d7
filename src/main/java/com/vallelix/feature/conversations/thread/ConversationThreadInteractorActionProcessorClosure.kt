/*
 * Adapts the interactor's loadMessages into a suspend function value that takes a LoadMessages
 * action and returns its result flow, passing the action through unchanged.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow

internal class ConversationThreadInteractorActionProcessorClosure(
    private val interactor: ConversationThreadInteractor,
) : suspend (ConversationThreadAction.LoadMessages) -> Flow<ConversationThreadResult> {

    override suspend fun invoke(
        messages: ConversationThreadAction.LoadMessages
    ): Flow<ConversationThreadResult> {
        return interactor.loadMessages(messages)
    }
}
