/*
 * Forwards every result of the interactor's unsubscribeToEmitter flow into the given collector
 * whenever an UnsubscribeToEmitter action arrives; the action's contents are not read.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationsListInteractorActionProcessorInlinedFlatMapLatestClosure6(
  private val interactor: ConversationsListInteractor,
) : suspend (FlowCollector<ConversationsListResult>, ConversationsListAction.UnsubscribeToEmitter) -> Unit {
  override suspend fun invoke(
    collector: FlowCollector<ConversationsListResult>,
    emitter: ConversationsListAction.UnsubscribeToEmitter,
  ) {
    // emitAll collects the interactor flow in place, so this call suspends until that flow
    // completes or fails.
    collector.emitAll(interactor.unsubscribeToEmitter())
  }
}
