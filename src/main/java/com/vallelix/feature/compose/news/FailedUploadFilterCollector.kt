/*
 * Collector that forwards an upload only when its state is Failed and silently drops every other
 * state.
 */
package com.vallelix.feature.compose.news

import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.FlowCollector

class FailedUploadFilterCollector(
    private val collector: FlowCollector<UploadModel>
) : FlowCollector<UploadModel> {
    override suspend fun emit(value: UploadModel) {
        if (value.state is UploadModel.State.Failed) collector.emit(value)
    }
}
