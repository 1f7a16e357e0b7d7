/*
 * Keeps in-memory lists of task assignees, either users or groups, split into not-completed and
 * completed, each keyed by a task id plus an optional filter group id. The save methods replace
 * the list for a key, and the add methods append to it. getFlow combines both state flows, so a
 * collector gets a fresh pair of lists whenever either map changes, with empty lists for absent
 * keys.
 */
package com.vallelix.storage.repository.task

import javax.inject.Singleton

import javax.inject.Inject

import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

@Singleton
class TaskAssigneesRepository @Inject constructor() {

    /**
     * Each write swaps in a new copy of the map; StateFlow compares by equality, so a write that
     * leaves the map equal to the old one emits nothing.
     */
    private val assigneesNotCompleted = MutableStateFlow<Map<TaskAssigneeKey, List<TaskAssigneeModel>>>(emptyMap())
    private val assigneesCompleted = MutableStateFlow<Map<TaskAssigneeKey, List<TaskAssigneeModel>>>(emptyMap())

    /**
     * A null filterGroupEid is a key of its own, separate from every group id.
     */
    fun getFlow(taskEid: String, filterGroupEid: String?): Flow<TaskAssigneesCollection> = combine(
        assigneesNotCompleted.asStateFlow(),
        assigneesCompleted.asStateFlow()
    ) { notCompletedList, completedList ->
        TaskAssigneesCollection(
            notCompleted = notCompletedList[TaskAssigneeKey(taskEid, filterGroupEid)].orEmpty(),
            completed = completedList[TaskAssigneeKey(taskEid, filterGroupEid)].orEmpty()
        )
    }

    fun saveAssigneesNotCompletedList(
        taskEid: String,
        filterGroupEid: String?,
        taskAssigneeModels: List<TaskAssigneeModel>
    ) {
        // update may rerun the lambda if another thread changes the value at the same time, so
        // copying and then putting keeps retries harmless.
        assigneesNotCompleted.update {
            it.toMutableMap().apply {
                this[TaskAssigneeKey(taskEid, filterGroupEid)] = taskAssigneeModels
            }
        }
    }

    fun addAssigneesNotCompletedList(
        taskEid: String,
        filterGroupEid: String?,
        taskAssigneeModels: List<TaskAssigneeModel>
    ) {
        assigneesNotCompleted.update {
            it.toMutableMap().apply {
                // With an existing list [A], adding [B, C] stores [A, B, C], and duplicates are
                // kept; with no entry, the incoming list is stored as it is.
                this[TaskAssigneeKey(taskEid, filterGroupEid)] = this[TaskAssigneeKey(taskEid, filterGroupEid)]?.toMutableList()?.apply {
                    addAll(taskAssigneeModels)
                } ?: taskAssigneeModels
            }
        }
    }

    fun saveAssigneesCompletedList(
        taskEid: String,
        filterGroupEid: String?,
        taskAssigneeModels: List<TaskAssigneeModel>
    ) {
        assigneesCompleted.update {
            it.toMutableMap().apply {
                this[TaskAssigneeKey(taskEid, filterGroupEid)] = taskAssigneeModels
            }
        }
    }

    fun addAssigneesCompletedList(
        taskEid: String,
        filterGroupEid: String?,
        taskAssigneeModels: List<TaskAssigneeModel>
    ) {
        assigneesCompleted.update {
            it.toMutableMap().apply {
                this[TaskAssigneeKey(taskEid, filterGroupEid)] = this[TaskAssigneeKey(taskEid, filterGroupEid)]?.toMutableList()?.apply {
                    addAll(taskAssigneeModels)
                } ?: taskAssigneeModels
            }
        }
    }

    sealed class TaskAssigneeModel {
        data class User(val userModel: UserModel) : TaskAssigneeModel()
        data class Group(val recipientModel: RecipientModel) : TaskAssigneeModel()
    }

    data class TaskAssigneesCollection(val notCompleted: List<TaskAssigneeModel>, val completed: List<TaskAssigneeModel>)

    /**
     * As a data class, keys built separately here and in getFlow compare equal on both fields.
     */
    private data class TaskAssigneeKey(val taskEid: String, val filterGroupEid: String?)
}
