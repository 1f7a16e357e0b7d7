/*
 * Turns a SubscribeToMessages action into the interactor's subscribeToMessages flow. It is
 * packaged as a suspend function value, so it can go wherever that function type is expected.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow

internal class ConversationThreadInteractorActionProcessorClosure4(
    private val interactor: ConversationThreadInteractor,
) : suspend (ConversationThreadAction.SubscribeToMessages) -> Flow<ConversationThreadResult> {

    override suspend fun invoke(
        messages: ConversationThreadAction.SubscribeToMessages
    ): Flow<ConversationThreadResult> {
        return interactor.subscribeToMessages(messages)
    }
}
