/*
 * Wraps each incoming upload as an UploadFailed result. It does not inspect the upload's state
 * itself.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.UploadModel
import kotlinx.coroutines.flow.FlowCollector

class UploadFileMapCollector(private val collector: FlowCollector<CreateTaskResult>) :
    FlowCollector<UploadModel> {
    override suspend fun emit(value: UploadModel) = collector.emit(CreateTaskResult.UploadFailed(value))
}
