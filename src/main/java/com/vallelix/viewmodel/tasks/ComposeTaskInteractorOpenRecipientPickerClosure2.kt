/*
 * Error handler shaped like a flow catch block: it wraps the throwable in ComposeTaskResult.Error
 * and emits it to the same collector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorOpenRecipientPickerClosure2 :
    suspend (FlowCollector<ComposeTaskResult>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>, error: Throwable) {
        collector.emit(ComposeTaskResult.Error(error))
    }
}
