/*
 * Re-exposes a flow of selected group eid sets as lists, collecting the source through
 * SelectedGroupEidsCollector on each collect.
 */
package com.vallelix.storage.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RecipientGroupRepositoryGetSelectedGroupEidsFlowInlinedMapClosure(
    private val flow: Flow<Set<String>>
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        flow.collect(SelectedGroupEidsCollector(collector))
    }
}
