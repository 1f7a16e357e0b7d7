/*
 * Adapts the interactor's preview lookup into a suspend function of a collector and a document.
 * For each document passed in, it builds a preview-file flow from the document's fields plus the
 * fixed networkEid. It then forwards every value of that flow into the given collector.
 */
package com.vallelix.feature.search.global.results

import com.vallelix.usecase.model.SearchDocumentModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the preview file flow of the latest selected document.
class GlobalSearchResultsInteractorToNavigationResultInlinedFlatMapLatestClosure(
    private val interactor: GlobalSearchResultsInteractor,
    private val networkEid: String,
) : suspend (FlowCollector<GlobalSearchResultsResult>, SearchDocumentModel) -> Unit {

    override suspend fun invoke(collector: FlowCollector<GlobalSearchResultsResult>, model: SearchDocumentModel) {
        // A null fileUrl throws IllegalAccessException before the interactor is called, so the
        // error escapes invoke. Otherwise emitAll suspends until the preview flow completes.
        interactor.getPreviewFileFlow(
            mimeType = model.mimeType,
            networkEid = networkEid,
            fileName = model.filename,
            fileUrl = model.fileUrl ?: throw IllegalAccessException("fileUrl must not be null"),
        ).let { collector.emitAll(it) }
    }
}
