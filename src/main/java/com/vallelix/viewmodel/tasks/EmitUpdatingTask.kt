/*
 * Sends one operation-state result with the UPDATING_TASK status to the receiving collector.
 */
package com.vallelix.viewmodel.tasks

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<CreateTaskResult>.emitUpdatingTask() =
    emit(CreateTaskResult.TaskOperationState(CreateTaskState.Status.UPDATING_TASK))
