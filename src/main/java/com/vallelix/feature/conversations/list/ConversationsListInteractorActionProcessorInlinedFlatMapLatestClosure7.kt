/*
 * Forwards every result of the interactor's resumeSubscriptionToEmitter flow into the given
 * collector for a ResumeSubscriptionToEmitter action, without reading the action itself.
 */
package com.vallelix.feature.conversations.list

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ConversationsListInteractorActionProcessorInlinedFlatMapLatestClosure7(
  private val interactor: ConversationsListInteractor,
) : suspend (FlowCollector<ConversationsListResult>, ConversationsListAction.ResumeSubscriptionToEmitter) -> Unit {
  override suspend fun invoke(
    collector: FlowCollector<ConversationsListResult>,
    emitter: ConversationsListAction.ResumeSubscriptionToEmitter,
  ) {
    // Suspends until the interactor flow completes or fails, because emitAll collects it fully
    // before returning.
    collector.emitAll(interactor.resumeSubscriptionToEmitter())
  }
}
