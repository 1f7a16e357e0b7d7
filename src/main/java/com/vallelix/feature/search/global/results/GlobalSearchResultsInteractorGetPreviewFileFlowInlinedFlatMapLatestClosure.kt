/*
 * For each upstream value, emits one file-preview Navigate result built from the captured url,
 * fileName, mimeType and networkEid, and turns any failure while building it into an Error result.
 */
package com.vallelix.feature.search.global.results

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GlobalSearchResultsInteractorGetPreviewFileFlowInlinedFlatMapLatestClosure(val url: String, val fileName: String, val mimeType: String, val networkEid: String) : suspend (FlowCollector<GlobalSearchResultsResult>, Boolean) -> Unit {
    // The upstream Boolean only triggers a new preview navigation; its value is not used.
    override suspend fun invoke(
        collector: FlowCollector<GlobalSearchResultsResult>,
        enabled: Boolean
    ) {
        // The catch covers only this inner flow, so errors from the outer trigger flow are not
        // turned into Error results here.
        collector.emitAll(
            flow<GlobalSearchResultsResult>(FilePreviewNavigation(url, fileName, mimeType, networkEid))
                .catch(FilePreviewErrorHandler())
        )
    }
}
