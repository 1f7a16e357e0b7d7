/*
 * Narrows an untyped upstream flow to its GroupSelectionAction.LoadRootScreen items; each collect
 * call runs the upstream again through LoadRootScreenFilterCollector.
 */
package com.vallelix.feature.groupselection.recipients

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GroupSelectionForRecipientPickerInteractorActionProcessorInlinedFilterIsInstanceClosure(private val flow: Flow<*>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(LoadRootScreenFilterCollector(collector))
    }
}
