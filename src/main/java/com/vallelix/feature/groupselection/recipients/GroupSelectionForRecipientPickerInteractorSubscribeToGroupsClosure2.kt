/*
 * Has the shape of a Flow.catch action: instead of the exception propagating, the collector
 * receives it wrapped in an Error result.
 */
package com.vallelix.feature.groupselection.recipients

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps an exception to the [GroupSelectionResult.Error] state.
 */
internal class GroupSelectionForRecipientPickerInteractorSubscribeToGroupsClosure2 :
    suspend (FlowCollector<GroupSelectionResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, t: Throwable) {
        // The Throwable is wrapped unchanged, so the Error keeps the original cause.
        collector.emit(GroupSelectionResult.Error(t))
    }
}
