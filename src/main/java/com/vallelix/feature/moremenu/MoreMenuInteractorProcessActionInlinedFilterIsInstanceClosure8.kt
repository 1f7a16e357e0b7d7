/*
 * Narrows an untyped source flow to RefreshMenu values, collecting the source afresh on each
 * collect call.
 */
package com.vallelix.feature.moremenu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow that passes on only RefreshMenu actions
class MoreMenuInteractorProcessActionInlinedFilterIsInstanceClosure8(private val flow: Flow<Any>) : Flow<MoreMenuAction.RefreshMenu> {
    override suspend fun collect(collector: FlowCollector<MoreMenuAction.RefreshMenu>) {
        // Values of any other type are dropped inside the wrapping collector, with no error.
        flow.collect(RefreshMenuFilterCollector(collector))
    }
}
