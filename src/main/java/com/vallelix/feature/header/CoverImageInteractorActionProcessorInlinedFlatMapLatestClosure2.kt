/*
 * Turns each HeaderImageAction.CaptureImageScreen into exactly one
 * HeaderImageResults.OpenCaptureImageAttachment emission, ignoring the action's contents. It
 * suspends until the collector has accepted that single value.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class CoverImageInteractorActionProcessorInlinedFlatMapLatestClosure2 :
    suspend (FlowCollector<Any?>, HeaderImageAction.CaptureImageScreen) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, screen: HeaderImageAction.CaptureImageScreen) {
        collector.emitAll(flowOf(HeaderImageResults.OpenCaptureImageAttachment))
    }
}
