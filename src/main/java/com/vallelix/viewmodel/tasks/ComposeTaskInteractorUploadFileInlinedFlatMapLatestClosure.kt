/*
 * Maps an upload id to the repository's flow for that upload, passed through filterSome, and
 * forwards the resulting models to the collector.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.UploadModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeTaskInteractorUploadFileInlinedFlatMapLatestClosure(
    private val interactor: ComposeTaskInteractor
) : suspend (FlowCollector<UploadModel>, Long) -> Unit {
    override suspend fun invoke(collector: FlowCollector<UploadModel>, id: Long) {
        // emitAll suspends until this inner flow completes, so invoke does not return while the
        // upload's flow keeps emitting.
        collector.emitAll(interactor.uploadRepository.getUploadByIdFlow(id).filterSome())
    }
}
