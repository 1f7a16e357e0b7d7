/*
 * Wraps each emitted list of uploads in a single Uploads result and forwards it downstream, one
 * result per list.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.FlowCollector

class SubscribeForUploadsCollector(private val collector: FlowCollector<CreateTaskResult>) :
    FlowCollector<List<UploadModel>> {
    override suspend fun emit(value: List<UploadModel>) = collector.emit(CreateTaskResult.Uploads(value))
}
