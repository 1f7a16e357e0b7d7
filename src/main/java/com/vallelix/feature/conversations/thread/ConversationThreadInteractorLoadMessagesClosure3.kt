/*
 * Marks the action's conversation as read through the interactor once loading finishes; the
 * finished result itself is not read.
 */
package com.vallelix.feature.conversations.thread

internal class ConversationThreadInteractorLoadMessagesClosure3(
    private val action: ConversationThreadAction.LoadMessages,
    private val interactor: ConversationThreadInteractor
) {
    suspend operator fun invoke(finished: ConversationThreadResult.LoadingFinished) {
        // Pagination loads return here, so only a first load marks the conversation read.
        if (action.isFromPagination) return

        interactor.markConversationAsRead(action.conversationEid)
    }
}
