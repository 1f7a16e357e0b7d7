/*
 * Discards the throwable and emits InitRecipientFailed, so subscribers learn of the failure
 * without its cause.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeEventInteractorInitRecipientGroupsClosure2 :
    suspend (FlowCollector<ComposeEventResult>, Throwable) -> Unit {
    override suspend operator fun invoke(emitter: FlowCollector<ComposeEventResult>, error: Throwable) {
        emitter.emit(ComposeEventResult.InitRecipientFailed)
    }
}
