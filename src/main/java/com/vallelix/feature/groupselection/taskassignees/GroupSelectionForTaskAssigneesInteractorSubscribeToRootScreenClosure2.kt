/*
 * Emits the given Throwable wrapped in GroupSelectionResult.Error to the collector. If that emit
 * fails, the exception propagates out of invoke.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class GroupSelectionForTaskAssigneesInteractorSubscribeToRootScreenClosure2 :
    suspend (FlowCollector<GroupSelectionResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, e: Throwable) {
        collector.emit(GroupSelectionResult.Error(e))
    }
}
