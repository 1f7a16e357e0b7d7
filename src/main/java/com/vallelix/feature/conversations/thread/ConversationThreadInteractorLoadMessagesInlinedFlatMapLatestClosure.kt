/*
 * For each string s, chooses between fetching the action's chat details first and passing s on
 * directly, based on the locally stored chat.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class ConversationThreadInteractorLoadMessagesInlinedFlatMapLatestClosure(
    private val interactor: ConversationThreadInteractor,
    private val action: ConversationThreadAction.LoadMessages
) : suspend (FlowCollector<Any?>, String) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, s: String) {
        val conversation = interactor.chatRepository.getChatByEidFlow(action.conversationEid)
        collector.emitAll(
            if (conversation.firstOrNull()?.toNullable() == null) {
                interactor.loadChatDetailsUseCase.execute(
                    s,
                    action.conversationEid
                ).transformLatest(
                    ConversationThreadInteractorClosure(
                        s
                    )
                )
            } else {
                // The chat is already stored, so s is emitted once and nothing is fetched.
                flowOf(
                    s
                )
            }
        )
    }
}
