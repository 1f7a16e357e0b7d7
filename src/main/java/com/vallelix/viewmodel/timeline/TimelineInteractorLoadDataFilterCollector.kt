package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit [value] if it is true
 *
 * @param collector The parent collector that should receive this value
 */
class TimelineInteractorLoadDataFilterCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Boolean> {
    /**
     * False values are dropped, so downstream only ever sees true and waits otherwise.
     */
    override suspend fun emit(value: Boolean) {
        if (value) collector.emit(value)
    }
}
