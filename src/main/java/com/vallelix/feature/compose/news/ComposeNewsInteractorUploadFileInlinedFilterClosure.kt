package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits only the failed upload states of the upstream; all other states are suppressed.
class ComposeNewsInteractorUploadFileInlinedFilterClosure(
    private val upstream: Flow<UploadModel>
) : Flow<UploadModel> {
    /**
     * Builds a fresh filtering collector per collection, so each collector of this flow
     * re-collects the upstream independently.
     */
    override suspend fun collect(collector: FlowCollector<UploadModel>) {
        val filterCollector = FailedUploadFilterCollector(collector)
        upstream.collect(filterCollector)
    }
}
