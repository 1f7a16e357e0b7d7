/*
 * Exposes the interactor's loadConversation as a suspend function value. Each LoadConversation
 * action is handed over as is, and the resulting flow is returned uncollected.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow

internal class ConversationThreadInteractorActionProcessorClosure3(
    private val interactor: ConversationThreadInteractor,
) : suspend (ConversationThreadAction.LoadConversation) -> Flow<ConversationThreadResult> {

    override suspend fun invoke(
        conversation: ConversationThreadAction.LoadConversation
    ): Flow<ConversationThreadResult> {
        return interactor.loadConversation(conversation)
    }
}
