/*
 * Emits the loading-started result once to the collector passed in, and does nothing else.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal class ComposeTaskInteractorFetchTaskDetailClosure2 : suspend (FlowCollector<ComposeTaskResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ComposeTaskResult>) {
        collector.emit(ComposeTaskResult.LoadingStarted)
    }
}
