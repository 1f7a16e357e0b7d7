/*
 * Reacts to conversation socket payloads by marking the subscribed conversation as read.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.module.data.model.api.websocket.ConversationsPayload

internal class ConversationThreadInteractorListenForUpdatesClosure(
    private val action: ConversationThreadAction.SubscribeToEmitter,
    private val interactor: ConversationThreadInteractor
) : suspend (ConversationsPayload) -> Unit {

    override suspend fun invoke(payload: ConversationsPayload) {
        // Both checks must pass: only a CREATED event whose conversation id matches the subscribed
        // one triggers the call, and every other payload does nothing.
        if (payload.event == ConversationsPayload.Event.CREATED &&
            payload.conversationEid == action.conversationEid
        ) {
            // Mark the unread messages after receiving a socket message.
            interactor.markConversationAsRead(payload.conversationEid)
        }
    }
}
