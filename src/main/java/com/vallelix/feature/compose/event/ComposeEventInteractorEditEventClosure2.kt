/*
 * Emits ComposeEventResult.Error wrapping the given throwable into the given collector, so a
 * failure reaches subscribers as an ordinary result.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeEventInteractorEditEventClosure2 :
    suspend (FlowCollector<ComposeEventResult>, Throwable) -> Unit {
    override suspend operator fun invoke(emitter: FlowCollector<ComposeEventResult>, error: Throwable) {
        emitter.emit(ComposeEventResult.Error(error))
    }
}
