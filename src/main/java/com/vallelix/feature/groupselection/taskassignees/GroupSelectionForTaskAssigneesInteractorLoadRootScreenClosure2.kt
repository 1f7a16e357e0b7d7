/*
 * Wraps the given Throwable in a GroupSelectionResult.Error and emits it to the collector, so the
 * failure travels downstream as an ordinary result value.
 */
package com.vallelix.feature.groupselection.taskassignees

import com.vallelix.feature.groupselection.GroupSelectionResult
import kotlinx.coroutines.flow.FlowCollector

internal class GroupSelectionForTaskAssigneesInteractorLoadRootScreenClosure2 :
    suspend (FlowCollector<GroupSelectionResult>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<GroupSelectionResult>, e: Throwable) {
        collector.emit(GroupSelectionResult.Error(e))
    }
}
