/*
 * Works as a suspending function value over a result collector and a Boolean, so it fits where
 * such a transform lambda is expected. The four constructor strings are captured once and reused
 * on every call.
 */
package com.vallelix.feature.search.global.drilldown

import com.vallelix.feature.search.global.SearchNavigation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Each upstream value switches to a single navigation to the file preview.
class GlobalSearchDrilldownInteractorPreviewFileInlinedFlatMapLatestClosure(
    private val url: String,
    private val fileName: String,
    private val mimeType: String,
    private val networkEid: String
) : suspend (FlowCollector<GlobalSearchDrilldownResult>, Boolean) -> Unit {
    /**
     * The Boolean is never read, so true and false give the same result.
     */
    override suspend fun invoke(collector: FlowCollector<GlobalSearchDrilldownResult>, value: Boolean) {
        // This emits one FilePreview navigation, then returns, and any exception from the
        // collector propagates.
        collector.emitAll(
            flowOf(
                GlobalSearchDrilldownResult.Navigate(
                    SearchNavigation.FilePreview(url, fileName, mimeType, networkEid)
                )
            )
        )
    }
}
