/*
 * Wraps the received throwable in an Error result and emits it, so a failure arrives downstream as
 * an ordinary result.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationsListInteractorLoadNewConversationsClosure2 :
  suspend (FlowCollector<ConversationsListResult>, Throwable) -> Unit {
  override suspend fun invoke(collector: FlowCollector<ConversationsListResult>, e: Throwable) {
    collector.emit(ConversationsListResult.Error(e))
  }
}
