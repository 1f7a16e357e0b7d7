/*
 * Wraps the interactor as a suspend function that takes a ListenForConversationUpgrade action and
 * returns the flow from listenForConversationUpgrade. Nothing is collected here, so the caller
 * must collect that flow.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow

internal class ConversationThreadInteractorActionProcessorClosure2(
    private val interactor: ConversationThreadInteractor,
) : suspend (ConversationThreadAction.ListenForConversationUpgrade) -> Flow<ConversationThreadResult> {

    override suspend fun invoke(
        upgrade: ConversationThreadAction.ListenForConversationUpgrade
    ): Flow<ConversationThreadResult> {
        return interactor.listenForConversationUpgrade(upgrade)
    }
}
