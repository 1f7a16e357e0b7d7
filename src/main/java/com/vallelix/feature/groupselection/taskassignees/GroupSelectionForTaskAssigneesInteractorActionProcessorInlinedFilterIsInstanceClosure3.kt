/*
 * Wraps a source flow so that each collection re-collects the source through a fresh
 * ActionProcessorFilterCollector and receives only SubscribeToGroups actions.
 */
package com.vallelix.feature.groupselection.taskassignees

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForTaskAssigneesInteractorActionProcessorInlinedFilterIsInstanceClosure3(
    private val flow: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(ActionProcessorFilterCollector(collector))
    }
}
