/*
 * Exposes a task-detail lookup as a stream of create-task results. Each collection subscribes to
 * the upstream optional task and routes every value through a new FetchTaskDetailCollector, which
 * does the mapping and saves the uploads.
 */
package com.vallelix.viewmodel.tasks

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.domain.TaskModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FetchTaskDetailFlow(
    private val upstream: Flow<Optional<TaskModel>>,
    private val interactor: CreateTaskInteractor,
    private val action: CreateTaskAction.FetchTaskDetail
) : Flow<CreateTaskResult> {
    override suspend fun collect(collector: FlowCollector<CreateTaskResult>) = upstream.collect(
        FetchTaskDetailCollector(
            collector,
            interactor,
            action
        )
    )
}
