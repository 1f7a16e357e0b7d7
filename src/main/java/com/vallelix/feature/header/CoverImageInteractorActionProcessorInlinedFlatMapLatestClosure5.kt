/*
 * Answers an ImageCaptureDone action with one fixed ImageCaptureDone result on the collector. The
 * action's contents are ignored and no interactor is involved.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure5 :
  suspend (FlowCollector<PartialInteractorState<CoverImageResults>>, HeaderImageAction.ImageCaptureDone) -> Unit {

  override suspend fun invoke(
    collector: FlowCollector<PartialInteractorState<CoverImageResults>>,
    action: HeaderImageAction.ImageCaptureDone,
  ) {
    // The action and the emitted result share a name but are different types, an action and a
    // result.
    collector.emitAll(flowOf(HeaderImageResults.ImageCaptureDone))
  }
}
