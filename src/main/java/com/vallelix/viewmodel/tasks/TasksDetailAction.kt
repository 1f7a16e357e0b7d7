/*
 * Defines a closed set of immutable action objects for a task detail view, each carrying the
 * network and task identifiers, with extra fields per case. Being sealed, a `when` over these
 * subclasses can be checked as exhaustive.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.viewmodel.rx.Action

sealed class TasksDetailAction : Action {

    data class SubscribeToDetailData(
        val networkEid: String,
        val taskEid: String,
        val isFromMyTasks: Boolean
    ) : TasksDetailAction()

    data class LoadDetailData(val networkEid: String, val taskEid: String, val isRefreshing: Boolean) : TasksDetailAction()

    data class UpdateStatus(val networkEid: String, val taskEid: String, val isCompleted: Boolean) : TasksDetailAction()

    /**
     * Unlike OnFileOptionsClicked below, this carries the file's MIME type and name along with its
     * identifiers.
     */
    data class OnFileClicked(
        val networkEid: String,
        val taskEid: String,
        val fileEid: String,
        val mimeType: String,
        val fileName: String
    ) : TasksDetailAction()

    data class OnFileOptionsClicked(
        val networkEid: String,
        val taskEid: String,
        val fileEid: String
    ) : TasksDetailAction()

    data class DeleteTask(val networkEid: String, val taskEid: String) : TasksDetailAction()

    /**
     * Shares DeleteTask's fields, so only the subclass type tells the two apart.
     */
    data class UndoTaskDuplication(val networkEid: String, val taskEid: String) : TasksDetailAction()
}
