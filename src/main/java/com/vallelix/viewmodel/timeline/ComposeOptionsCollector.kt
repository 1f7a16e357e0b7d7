/*
 * Adapts a stream of compose-option lists into timeline results by wrapping each list before
 * passing it to the downstream collector.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.usecase.ComposeOption
import kotlinx.coroutines.flow.FlowCollector

class ComposeOptionsCollector(
    private val collector: FlowCollector<TimelineResult>,
) : FlowCollector<List<ComposeOption>> {
    override suspend fun emit(value: List<ComposeOption>) {
        collector.emit(TimelineResult.ComposeOptions(value))
    }
}
