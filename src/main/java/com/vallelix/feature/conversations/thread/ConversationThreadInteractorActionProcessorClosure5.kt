/*
 * Maps a SubscribeToEmitter action onto the interactor's listenForUpdates; note the target method
 * name differs from the action's. The action is forwarded and the flow is returned uncollected.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.Flow

internal class ConversationThreadInteractorActionProcessorClosure5(
    private val interactor: ConversationThreadInteractor,
) : suspend (ConversationThreadAction.SubscribeToEmitter) -> Flow<ConversationThreadResult> {

    override suspend fun invoke(
        emitter: ConversationThreadAction.SubscribeToEmitter
    ): Flow<ConversationThreadResult> {
        return interactor.listenForUpdates(emitter)
    }
}
