/*
 * Follows the same trigger-to-read pattern for one task, picked by network id and task id, and
 * emits an Optional so that a missing task arrives as a value.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.TaskModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SingleTaskFlow(
    private val upstream: Flow<Unit>,
    private val repository: TaskRepository,
    private val networkEid: String,
    private val taskEid: String
) : Flow<Optional<TaskModel>> {
    /**
     * Builds a new collector for each collection, so separate collectors never share state.
     */
    override suspend fun collect(collector: FlowCollector<Optional<TaskModel>>) {
        upstream.collect(
            SingleTaskFlowCollector(
                downstream = collector,
                repository = repository,
                networkEid = networkEid,
                taskEid = taskEid
            )
        )
    }
}
