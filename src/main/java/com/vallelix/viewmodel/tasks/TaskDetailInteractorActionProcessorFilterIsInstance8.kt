package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Forwards only the values accepted by FilterIsInstance8Collector to the downstream collector.
class TaskDetailInteractorActionProcessorFilterIsInstance8(private val receiver: Flow<*>) : Flow<Any?> {
    /**
     * Each collection wraps the downstream collector anew, so every collector gets its own
     * FilterIsInstance8Collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        receiver.collect(FilterIsInstance8Collector(collector))
    }
}
