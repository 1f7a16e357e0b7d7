/*
 * Sends an UploadHeaderImage action to CoverImageInteractor.uploadHeaderBackground and forwards
 * every value of the resulting flow to the collector.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure8(
  private val coverImageInteractor: CoverImageInteractor,
) : suspend (FlowCollector<PartialInteractorState<CoverImageResults>>, HeaderImageAction.UploadHeaderImage) -> Unit {

  override suspend fun invoke(
    collector: FlowCollector<PartialInteractorState<CoverImageResults>>,
    action: HeaderImageAction.UploadHeaderImage,
  ) {
    // Completion and failure both come from the interactor's flow: invoke returns when it ends and
    // rethrows its errors.
    collector.emitAll(coverImageInteractor.uploadHeaderBackground(action))
  }
}
