/*
 * Forwards every result of the interactor's pauseSubscriptionToEmitter flow into the given
 * collector for a PauseSubscriptionToEmitter action, without reading the action itself.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationsListInteractorActionProcessorInlinedFlatMapLatestClosure8(
  private val interactor: ConversationsListInteractor,
) : suspend (FlowCollector<ConversationsListResult>, ConversationsListAction.PauseSubscriptionToEmitter) -> Unit {
  override suspend fun invoke(
    collector: FlowCollector<ConversationsListResult>,
    emitter: ConversationsListAction.PauseSubscriptionToEmitter,
  ) {
    // Suspends until the interactor flow completes or fails, because emitAll collects it fully
    // before returning.
    collector.emitAll(interactor.pauseSubscriptionToEmitter())
  }
}
