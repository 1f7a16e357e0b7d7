/*
 * Catch handler that reports a caught throwable downstream as one Error result, so the flow
 * completes instead of failing.
 */
package com.vallelix.feature.search.global.results

import kotlinx.coroutines.flow.FlowCollector

internal class FilePreviewErrorHandler : suspend (FlowCollector<GlobalSearchResultsResult>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<GlobalSearchResultsResult>,
        e: Throwable
    ) {
        collector.emit(GlobalSearchResultsResult.Error(e))
    }
}
