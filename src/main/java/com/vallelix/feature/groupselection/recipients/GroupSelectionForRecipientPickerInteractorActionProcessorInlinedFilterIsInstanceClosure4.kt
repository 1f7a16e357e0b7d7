/*
 * Narrows an untyped upstream flow to GroupSelectionAction.SubscribeToGroups items; every collect
 * call re-runs the upstream through SubscribeToGroupsFilterCollector.
 */
package com.vallelix.feature.groupselection.recipients

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorActionProcessorInlinedFilterIsInstanceClosure4(private val flow: Flow<*>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(SubscribeToGroupsFilterCollector(collector))
    }
}
