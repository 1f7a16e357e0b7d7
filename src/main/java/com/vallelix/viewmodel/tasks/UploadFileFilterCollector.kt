/*
 * Passes downstream only uploads whose state is Failed. Every other upload is dropped silently,
 * which narrows the stream to failures.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.FlowCollector

class UploadFileFilterCollector(private val collector: FlowCollector<UploadModel>) :
    FlowCollector<UploadModel> {
    override suspend fun emit(value: UploadModel) {
        if (value.state is UploadModel.State.Failed) collector.emit(value)
    }
}
