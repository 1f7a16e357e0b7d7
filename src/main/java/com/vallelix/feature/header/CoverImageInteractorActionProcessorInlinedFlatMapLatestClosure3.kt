/*
 * Answers a SelectImageScreen action with a single OpenSelectImageAttachment result sent to the
 * collector. It reads nothing from the action and calls no interactor.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure3 :
  suspend (FlowCollector<PartialInteractorState<CoverImageResults>>, HeaderImageAction.SelectImageScreen) -> Unit {

  override suspend fun invoke(
    collector: FlowCollector<PartialInteractorState<CoverImageResults>>,
    action: HeaderImageAction.SelectImageScreen,
  ) {
    // The result is a fixed value, so every SelectImageScreen action produces the same single
    // emission.
    collector.emitAll(flowOf(HeaderImageResults.OpenSelectImageAttachment))
  }
}
