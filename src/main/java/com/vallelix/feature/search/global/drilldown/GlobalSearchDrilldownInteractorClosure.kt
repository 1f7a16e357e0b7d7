/*
 * Used as the function passed to transformLatest in navigateToDetail. It sends the model's MIME
 * type, file name and file URL, together with the action's network eid, to previewFile.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.usecase.model.SearchDocumentModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Opens a preview of the found document for the network of the detail action.
class GlobalSearchDrilldownInteractorClosure(
    private val interactor: GlobalSearchDrilldownInteractor,
    private val action: GlobalSearchDrilldownAction.NavigateToDetail,
) : suspend (FlowCollector<GlobalSearchDrilldownResult>, SearchDocumentModel) -> Unit {

    /**
     * Re-emits every previewFile result into the transformLatest collector. A newer document
     * emission cancels this preview.
     */
    override suspend fun invoke(collector: FlowCollector<GlobalSearchDrilldownResult>, model: SearchDocumentModel) {
        collector.emitAll(
            interactor.previewFile(
                model.mimeType,
                action.networkEid,
                model.filename,
                model.fileUrl!!,
            ),
        )
    }
}
