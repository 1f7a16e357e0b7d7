/*
 * Sends one operation-state result with the FETCHING_TASK status to the receiving collector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CreateTaskResult>.emitFetchingTask() =
    emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.FETCHING_TASK))
