/*
 * Answers an OpenDateTimePicker action with exactly one OpenDateTimePicker result, reading nothing
 * from the action and using no interactor.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure4 :
    suspend (FlowCollector<ComposeNewsResult>, ComposeNewsAction.OpenDateTimePicker) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<ComposeNewsResult>,
        action: ComposeNewsAction.OpenDateTimePicker,
    ) {
        // The result is referenced without being constructed, so each call emits that same value.
        collector.emitAll(
            flowOf(ComposeNewsResult.OpenDateTimePicker),
        )
    }
}
