/*
 * On each trigger, reads one task through TaskRepository.getTask and wraps the nullable result
 * with toOptional, so null arrives downstream as None instead of being skipped.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.TaskModel
import kotlinx.coroutines.flow.FlowCollector

internal class SingleTaskFlowCollector(
    private val downstream: FlowCollector<Optional<TaskModel>>,
    private val repository: TaskRepository,
    private val networkEid: String,
    private val taskEid: String
) : FlowCollector<Unit> {

    /**
     * The read runs before the emit, so each emitted value reflects the database at the moment
     * that trigger was handled.
     */
    override suspend fun emit(value: Unit) {
        val newValue = repository.getTask(
            networkEid = networkEid,
            taskEid = taskEid
        ).toOptional()

        downstream.emit(newValue)
    }
}
