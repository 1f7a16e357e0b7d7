/*
 * Emits exactly one ComposeEventResult.OpenDateTimePicker carrying the action's eventDateTimeType,
 * without consulting any interactor, so the class needs no constructor arguments.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ComposeEventInteractorActionProcessorInlinedFlatMapLatestClosure9 {
    suspend operator fun invoke(collector: FlowCollector<Any?>, openDateTimePicker: ComposeEventActions.OpenDateTimePicker) = collector.emitAll(flowOf(ComposeEventResult.OpenDateTimePicker(openDateTimePicker.eventDateTimeType)))
}
