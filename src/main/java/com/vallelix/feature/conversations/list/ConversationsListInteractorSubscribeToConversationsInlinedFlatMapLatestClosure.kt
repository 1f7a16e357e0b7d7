/*
 * For one account id, emits a LoadSuccessful each time the active user, the conversation list or
 * the status map changes, built by combineLoadSuccessful.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.extensions.filterSome
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

internal class ConversationsListInteractorSubscribeToConversationsInlinedFlatMapLatestClosure(
    private val interactor: ConversationsListInteractor
) : suspend (FlowCollector<ConversationsListResult.LoadSuccessful>, String) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<ConversationsListResult.LoadSuccessful>,
        accountId: String
    ) {
        val activeUserFlow = interactor.userRepository.activeUserFlow.filterSome()
        // conversationsFlow is collected twice: once as the list and once to drive the status
        // transform, where transformLatest cancels unfinished status work when a new list arrives.
        val conversationsFlow = interactor.chatRepository.conversationsFlow
        // Combines the active user, the conversations and their subscription statuses
        val resultFlow = combine(
            activeUserFlow,
            conversationsFlow,
            conversationsFlow.transformLatest(ConversationsListInteractorClosure(interactor, accountId))
        ) { userModel, chatModels, statuses ->
            combineLoadSuccessful(userModel, chatModels, statuses)
        }
        // Nothing is emitted until all three flows have emitted at least once.
        collector.emitAll(resultFlow)
    }
}
