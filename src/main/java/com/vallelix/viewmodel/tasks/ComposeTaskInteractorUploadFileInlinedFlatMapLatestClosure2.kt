/*
 * For each upload model, cancels that upload through the interactor's cancel use case and then
 * emits the same model, so downstream sees the model only after execute returns.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.UploadModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ComposeTaskInteractorUploadFileInlinedFlatMapLatestClosure2(
    private val interactor: ComposeTaskInteractor
) : suspend (FlowCollector<UploadModel>, UploadModel) -> Unit {
    override suspend fun invoke(collector: FlowCollector<UploadModel>, model: UploadModel) {
        collector.emitAll(
            flow<UploadModel> {
                // Cancel the upload, then pass the model on downstream
                interactor.cancelUploadUseCase.execute(model.id)
                // If execute throws, this emit is skipped and the exception propagates through the
                // flow.
                emit(model)
            }
        )
    }
}
