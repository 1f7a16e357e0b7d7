/*
 * Filters an upload flow so that only models whose state is Failed reach the collector; models in
 * any other state are dropped.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.UploadModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ComposeTaskInteractorUploadFileInlinedFilterClosure(private val upstream: Flow<UploadModel>) : Flow<UploadModel> {
    /**
     * Each call to collect starts collecting the upstream again, and nothing is buffered between
     * collections.
     */
    override suspend fun collect(collector: FlowCollector<UploadModel>) {
        upstream.collect {
            if (it.state is UploadModel.State.Failed) collector.emit(it)
        }
    }
}
