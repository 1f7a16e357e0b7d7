/*
 * Maps a flow of ComposeEventModel into LoadEventSucceed results. Each time this flow is
 * collected, the source is collected through a SubscribeToEventMapCollector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorSubscribeToEventInlinedMapClosure(private val flow: Flow<ComposeEventModel>) :
    Flow<ComposeEventResult.LoadEventSucceed> {
    override suspend fun collect(collector: FlowCollector<ComposeEventResult.LoadEventSucceed>) {
        flow.collect(ComposeEventInteractorSubscribeToEventMapCollector(collector))
    }
}
