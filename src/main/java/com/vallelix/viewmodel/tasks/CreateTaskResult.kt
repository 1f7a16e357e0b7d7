/*
 * Defines the closed set of results a task creation flow can produce, each subclass wrapping one
 * payload: a user, a CreateTaskState status, an error, upload data, a task to edit or a feature
 * toggle.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel

/**
 * Because the class is sealed, a when over these results can be exhaustive without an else branch.
 */
sealed class CreateTaskResult {
    data class CurrentUser(val userModel: UserModel) : CreateTaskResult()
    data class SelectedUser(val userResponse: UserResponse) : CreateTaskResult()
    data class TaskOperationState(val status: CreateTaskState.Status) : CreateTaskResult()
    data class Error(val throwable: Throwable) : CreateTaskResult()
    data class UploadFailed(val upload: UploadModel) : CreateTaskResult()
    data class Uploads(val uploads: List<UploadModel>) : CreateTaskResult()
    data class EditTaskDetailResult(val taskModel: TaskModel) : CreateTaskResult()
    data class FeatureToggle(val featureToggle: FeatureToggleModel) : CreateTaskResult()
}
