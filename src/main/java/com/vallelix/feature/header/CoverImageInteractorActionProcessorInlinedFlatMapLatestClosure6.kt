/*
 * Passes an OpenImageCropper action to CoverImageInteractor.openImageCropper and forwards each
 * value of the returned flow, in order, to the collector.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure6(
  private val coverImageInteractor: CoverImageInteractor,
) : suspend (FlowCollector<PartialInteractorState<CoverImageResults>>, HeaderImageAction.OpenImageCropper) -> Unit {

  override suspend fun invoke(
    collector: FlowCollector<PartialInteractorState<CoverImageResults>>,
    action: HeaderImageAction.OpenImageCropper,
  ) {
    // This returns only once the interactor's flow completes, and an exception from that flow
    // propagates to the caller.
    collector.emitAll(coverImageInteractor.openImageCropper(action))
  }
}
