/*
 * Given an upload id, forwards every value of the repository's flow for that upload to the
 * collector; emitAll suspends until that flow completes.
 */
package com.vallelix.feature.compose.news

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ComposeNewsInteractorUploadFileInlinedFlatMapLatestClosure(
    private val interactor: ComposeNewsInteractor
) : suspend (FlowCollector<Optional<UploadModel>>, Long) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Optional<UploadModel>>, uploadId: Long) {
        // Values, including any empty Optional, pass through unchanged; nothing is filtered here.
        collector.emitAll(interactor.uploadRepository.getUploadByIdFlow(uploadId))
    }
}
