/*
 * Defines the results a task-list state pipeline can emit, all as subclasses of one sealed type
 * implementing Result, so a when over TasksResult can be exhaustive. Loading, paging and error
 * results come in two parallel groups, one per task list, while the other results cover both lists
 * together.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.viewmodel.rx.Result
import java.net.URL

sealed class TasksResult : Result {

    /**
     * Nothing extends MyTasks or OtherTasks; their nested classes extend TasksResult directly, so
     * the outer classes only group names, as in MyTasks.Error versus OtherTasks.Error.
     */
    sealed class MyTasks {
        data class LoadingStarted(val isRefreshing: Boolean) : TasksResult()
        data class LoadingFinished(val isFirstPage: Boolean = false) : TasksResult()
        data class Error(val throwable: Throwable) : TasksResult()

        data class HasMoreChanged(val hasMore: Boolean) : TasksResult()
    }

    sealed class OtherTasks {
        data class LoadingStarted(val isRefreshing: Boolean) : TasksResult()
        data class LoadingFinished(val isFirstPage: Boolean = false) : TasksResult()
        data class Error(val throwable: Throwable) : TasksResult()

        data class HasMoreChanged(val hasMore: Boolean) : TasksResult()
    }

    /**
     * Bundles both task lists with the user, feedback, count and translation data in one result;
     * feedbackUrl is the only nullable field.
     */
    data class LoadingSucceeded(
        val activeUser: UserModel,
        val myTasks: List<TaskModel>,
        val otherTasks: List<TaskModel>,
        val isFeedbackActive: Boolean,
        val feedbackUrl: URL?,
        val tasksTotalCount: TasksTabCountRepository.TasksTotalCount,
        val translations: Map<String, TranslationModel>,
        val isTranslationsEnabled: Boolean
    ) : TasksResult()

    /**
     * Top-level error, kept apart from the per-list MyTasks.Error and OtherTasks.Error.
     */
    data class Error(val throwable: Throwable) : TasksResult()
    data class TaskStatusUpdated(val task: TaskModel) : TasksResult()
    data class TaskDeleted(val taskEid: String, val taskTitle: String) : TasksResult()
    data class SortAndFilterOptionsChanged(val filterCount: Int) : TasksResult()
}
