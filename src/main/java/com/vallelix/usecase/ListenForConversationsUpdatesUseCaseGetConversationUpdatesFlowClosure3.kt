/*
 * Handles a Throwable by writing a debug line that names the account id and the event, then
 * reporting a warning that carries the exception itself.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.websocket.ConversationsPayload
import com.vallelix.util.Logger

internal class ListenForConversationsUpdatesUseCaseGetConversationUpdatesFlowClosure3(
    private val accountId: String,
    private val emitterEvent: ConversationsPayload.Event
) : suspend (Throwable) -> Boolean {

    // Logs the failure and always answers true
    override suspend fun invoke(
        e: Throwable
    ): Boolean {
        Logger.debug(
            ListenForConversationsUpdatesUseCase.TAG,
            "Error listening for updates: messages:$accountId, " +
                "event=$emitterEvent",
        )
        // Unlike the debug line, this message leaves out the event and passes the throwable along.
        Logger.reportWarning(
            message = "Error listening for updates: messages:$accountId",
            e = e
        )
        return true
    }
}
