/*
 * Passes HeaderImageAction.ImageCaptureDone values on to downstream and drops all others. Null is
 * dropped too, because the type check fails on null.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector

class ImageCaptureDoneCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is HeaderImageAction.ImageCaptureDone) {
            downstream.emit(value)
        }
    }
}
