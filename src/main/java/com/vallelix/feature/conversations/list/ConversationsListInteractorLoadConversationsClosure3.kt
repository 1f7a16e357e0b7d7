/*
 * Turns any throwable it receives into an Error result and emits it to the collector rather than
 * rethrowing it.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationsListInteractorLoadConversationsClosure3 :
  suspend (FlowCollector<ConversationsListResult>, Throwable) -> Unit {
  override suspend fun invoke(collector: FlowCollector<ConversationsListResult>, e: Throwable) {
    collector.emit(ConversationsListResult.Error(e))
  }
}
