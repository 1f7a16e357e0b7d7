package com.vallelix.storage.repository.task

import javax.inject.Singleton

import javax.inject.Inject

import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the server totals shown on the My tasks and Other tasks tabs, and the trigger that asks
 * for them to be reloaded after tasks change.
 */
@Singleton
class TasksTabCountRepository @Inject constructor(private val dbUpdateTrigger: DBUpdateTrigger) {
    /**
     * Both tabs read 0 until the server totals are saved.
     */
    private val totalCount = MutableStateFlow(TasksTotalCount(0, 0))

    fun saveTotalCount(total: Int, type: TaskRepository.TasksCollectionType) {
        totalCount.update {
            when (type) {
                TaskRepository.TasksCollectionType.MY_TASKS -> it.copy(myTasksTotalCount = total)
                TaskRepository.TasksCollectionType.OTHER_TASKS -> it.copy(otherTasksTotalCount = total)
                // Temporary tasks have no tab, so their total is dropped.
                TaskRepository.TasksCollectionType.TEMP_TASKS -> it
            }
        }
    }

    /**
     * Read-only view; saving an unchanged total emits nothing new.
     */
    fun getTotalCountFlow(): Flow<TasksTotalCount> = totalCount.asStateFlow()

    /**
     * Emits once on collection and again on every emitUpdateTrigger.
     */
    fun getUpdateTriggerFlow(): Flow<Unit> = dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Tasks)

    /**
     * Every collector of getUpdateTriggerFlow reloads its totals.
     */
    fun emitUpdateTrigger() {
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.Tasks)
    }

    /**
     * Server totals, not the sizes of the lists held locally.
     */
    data class TasksTotalCount(
        val myTasksTotalCount: Int,
        val otherTasksTotalCount: Int
    )
}
