/*
 * Emits the received Throwable to the collector as a ComposeEventResult.Error, turning a thrown
 * failure into an ordinary emitted result.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeEventInteractorSubscribeToEventClosure2 :
    suspend (FlowCollector<ComposeEventResult>, Throwable) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResult>,
        error: Throwable,
    ) {
        collector.emit(ComposeEventResult.Error(error))
    }
}
