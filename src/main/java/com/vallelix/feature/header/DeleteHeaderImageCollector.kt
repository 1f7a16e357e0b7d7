/*
 * Passes HeaderImageAction.DeleteHeaderImage values on to downstream and drops all others. Null is
 * dropped too, because the type check fails on null.
 */
package com.vallelix.feature.header

import kotlinx.coroutines.flow.FlowCollector

class DeleteHeaderImageCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is HeaderImageAction.DeleteHeaderImage) {
            downstream.emit(value)
        }
    }
}
