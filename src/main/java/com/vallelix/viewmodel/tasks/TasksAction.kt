/*
 * Closed set of actions for the tasks view model; because the class is sealed, a when over
 * TasksAction can cover every case without an else branch.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.viewmodel.rx.Action

sealed class TasksAction : Action {

    data class SubscribeToData(val networkEid: String) : TasksAction()

    data class SubscribeToEmitter(val networkEid: String) : TasksAction()

    /**
     * Each load action carries a paging offset and an isRefreshing flag alongside the network id.
     */
    data class LoadMyTasksData(val networkEid: String, val isRefreshing: Boolean, val offset: Int) : TasksAction()

    data class LoadOtherTasksData(val networkEid: String, val isRefreshing: Boolean, val offset: Int) : TasksAction()

    data class UpdateStatus(val networkEid: String, val taskEid: String, val isCompleted: Boolean) : TasksAction()

    data class UndoTaskDuplication(val networkEid: String, val taskEid: String) : TasksAction()

    data class DeleteMyTask(val networkEid: String, val taskEid: String) : TasksAction()

    data class DeleteOtherTask(val networkEid: String, val taskEid: String) : TasksAction()

    data class SubscribeToSortFilterOptions(val networkEid: String) : TasksAction()

    data class UndoDeleteTask(val networkEid: String, val taskEid: String) : TasksAction()

    /**
     * These two are singletons without fields, so they compare by identity and carry no network
     * id.
     */
    object ShowCompletedTasks : TasksAction()

    object HideCompletedTasks : TasksAction()
}
