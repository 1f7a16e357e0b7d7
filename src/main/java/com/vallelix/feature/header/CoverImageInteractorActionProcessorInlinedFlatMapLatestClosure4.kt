/*
 * Hands an ImageCaptureStarted action to CoverImageInteractor.onImageCaptureStarted and re-emits
 * every value of the flow it returns on the collector.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure4(
  private val coverImageInteractor: CoverImageInteractor,
) : suspend (FlowCollector<PartialInteractorState<CoverImageResults>>, HeaderImageAction.ImageCaptureStarted) -> Unit {

  override suspend fun invoke(
    collector: FlowCollector<PartialInteractorState<CoverImageResults>>,
    action: HeaderImageAction.ImageCaptureStarted,
  ) {
    // emitAll suspends until the interactor's flow completes, and any exception from that flow
    // propagates out of invoke.
    collector.emitAll(coverImageInteractor.onImageCaptureStarted(action))
  }
}
