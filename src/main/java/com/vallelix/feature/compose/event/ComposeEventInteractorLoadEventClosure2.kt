/*
 * Emits any Throwable it is given as a ComposeEventResult.Error on the collector, so a failure
 * arrives as an ordinary result.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeEventInteractorLoadEventClosure2 :
    suspend (FlowCollector<ComposeEventResult>, Throwable) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResult>,
        error: Throwable,
    ) {
        collector.emit(ComposeEventResult.Error(error))
    }
}
