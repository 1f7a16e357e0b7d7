/*
 * Collector that wraps each received upload in an UploadFailed result and passes it on, without
 * checking the upload's state.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.FlowCollector

class UploadFailedMapCollector(
    private val collector: FlowCollector<ComposeNewsResult.UploadFailed>
) : FlowCollector<UploadModel> {
    override suspend fun emit(value: UploadModel) {
        collector.emit(ComposeNewsResult.UploadFailed(value))
    }
}
