/*
 * Answers a DeleteHeaderImage action with one fixed DeleteHeaderImage result on the collector. It
 * does not read the action and calls no interactor.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure9 :
  suspend (FlowCollector<PartialInteractorState<CoverImageResults>>, HeaderImageAction.DeleteHeaderImage) -> Unit {

  override suspend fun invoke(
    collector: FlowCollector<PartialInteractorState<CoverImageResults>>,
    action: HeaderImageAction.DeleteHeaderImage,
  ) {
    // Only this constant is emitted, so the action's contents never affect the result.
    collector.emitAll(flowOf(HeaderImageResults.DeleteHeaderImage))
  }
}
