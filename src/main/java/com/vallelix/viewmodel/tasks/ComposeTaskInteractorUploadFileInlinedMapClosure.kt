/*
 * Wraps each upload model from the upstream flow in an UploadFailed result without checking the
 * model's state.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.UploadModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ComposeTaskInteractorUploadFileInlinedMapClosure(private val upstream: Flow<UploadModel>) : Flow<ComposeTaskResult.UploadFailed> {
    override suspend fun collect(collector: FlowCollector<ComposeTaskResult.UploadFailed>) {
        upstream.collect {
            // One result per input, in the same order: two upstream models yield two UploadFailed
            // results.
            collector.emit(ComposeTaskResult.UploadFailed(it))
        }
    }
}
