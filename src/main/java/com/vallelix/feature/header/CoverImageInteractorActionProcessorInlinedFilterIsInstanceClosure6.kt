/*
 * Narrows an untyped upstream flow to HeaderImageAction.OpenImageCropper values. Each collect
 * re-collects upstream through an OpenImageCropperCollector, which drops everything else, null
 * included.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CoverImageInteractorActionProcessorInlinedFilterIsInstanceClosure6(private val upstream: Flow<*>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream
            .collect(OpenImageCropperCollector(collector))
    }
}
