/*
 * Collecting this flow collects the upstream through an UploadFailedMapCollector, which converts
 * each element as it arrives.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream UploadModel to a UploadFailed result.
class ComposeNewsInteractorUploadFileInlinedMapClosure(
    private val upstream: Flow<UploadModel>
) : Flow<ComposeNewsResult.UploadFailed> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsResult.UploadFailed>) {
        // A fresh mapper for each collect call gives every collection its own downstream
        // collector.
        val mapper = UploadFailedMapCollector(collector)
        upstream.collect(mapper)
    }
}
