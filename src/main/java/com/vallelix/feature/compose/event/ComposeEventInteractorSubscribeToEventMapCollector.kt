/*
 * Wraps every received ComposeEventModel in ComposeEventResult.LoadEventSucceed and passes it on
 * to the downstream collector in arrival order.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

class ComposeEventInteractorSubscribeToEventMapCollector(private val collector: FlowCollector<ComposeEventResult.LoadEventSucceed>) :
    FlowCollector<ComposeEventModel> {
    override suspend fun emit(value: ComposeEventModel) {
        collector.emit(ComposeEventResult.LoadEventSucceed(value))
    }
}
