/*
 * Error handler that only prints the throwable's stack trace. It emits nothing, so the collector
 * gets no error result.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorRecipientChangedClosure2 :
    suspend (FlowCollector<ComposeTaskResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>, error: Throwable) {
        error.printStackTrace()
    }
}
