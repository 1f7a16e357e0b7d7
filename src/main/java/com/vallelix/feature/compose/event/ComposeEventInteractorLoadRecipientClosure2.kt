/*
 * Forwards a received Throwable to the collector wrapped in ComposeEventResult.Error, so
 * downstream code handles failure as a result value.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeEventInteractorLoadRecipientClosure2 :
    suspend (FlowCollector<ComposeEventResult>, Throwable) -> Unit {
    override suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResult>,
        error: Throwable,
    ) {
        collector.emit(ComposeEventResult.Error(error))
    }
}
