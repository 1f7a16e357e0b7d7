/*
 * Adapts a flow of lists into results: InitRecipientGroupsCollector turns every emitted list,
 * whatever its contents or size, into InitRecipientSucceed.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorInitRecipientGroupsInlinedMapClosure(private val flow: Flow<List<*>>) :
    Flow<ComposeEventResult> {
    override suspend fun collect(collector: FlowCollector<ComposeEventResult>) =
        flow.collect(InitRecipientGroupsCollector(collector))
}
