/*
 * Routes an ImageCropDone action to CoverImageInteractor.onImageCropped and re-emits every partial
 * state that flow produces on the collector.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure7(
  private val coverImageInteractor: CoverImageInteractor,
) : suspend (FlowCollector<PartialInteractorState<CoverImageResults>>, HeaderImageAction.ImageCropDone) -> Unit {

  override suspend fun invoke(
    collector: FlowCollector<PartialInteractorState<CoverImageResults>>,
    action: HeaderImageAction.ImageCropDone,
  ) {
    // emitAll keeps the interactor's order of emissions and suspends until its flow completes or
    // throws.
    collector.emitAll(coverImageInteractor.onImageCropped(action))
  }
}
