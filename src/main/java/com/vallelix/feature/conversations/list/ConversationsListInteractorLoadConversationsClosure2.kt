/*
 * Emits a single LoadingStarted result that carries the action's isRefreshing flag, then returns
 * without emitting anything else.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationsListInteractorLoadConversationsClosure2(
  private val action: ConversationsListAction.LoadConversations,
) : suspend (FlowCollector<ConversationsListResult>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<ConversationsListResult>) {
    // isRefreshing comes straight from the LoadConversations action passed in at construction.
    collector.emit(ConversationsListResult.LoadingStarted(action.isRefreshing))
  }
}
