/*
 * Suspending error handler that takes a collector and a Throwable, emits one InitRecipientFailed
 * result and drops the error's details.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeNewsInteractorInitRecipientGroupsClosure2 :
    suspend (FlowCollector<ComposeNewsResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeNewsResult>, error: Throwable) {
        collector.emit(ComposeNewsResult.InitRecipientFailed)
    }
}
