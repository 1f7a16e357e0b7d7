package com.vallelix.feature.search.global.results

import com.vallelix.feature.search.global.SearchNavigation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one Navigate result carrying the file preview arguments unchanged; networkEid is
 * required.
 */
internal class FilePreviewNavigation(val url: String, val fileName: String, val mimeType: String, val networkEid: String) : suspend (FlowCollector<GlobalSearchResultsResult.Navigate>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GlobalSearchResultsResult.Navigate>) {
        // Each invocation produces a single emission, so every upstream trigger yields one
        // navigation.
        collector.emit(
            GlobalSearchResultsResult.Navigate(
                SearchNavigation.FilePreview(url, fileName, mimeType, networkEid)
            )
        )
    }
}
