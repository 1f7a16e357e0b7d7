/*
 * Defines a closed set of result values: loading markers, requests to open recipient or tag
 * pickers, the loaded compose model with its flags, status updates, errors and upload changes;
 * being sealed, a `when` over it can be checked for exhaustiveness.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.module.data.model.domain.UploadModel

sealed class ComposeTaskResult {

    /**
     * Data-free results are singletons, so every emission is the same instance.
     */
    object LoadingStarted : ComposeTaskResult()

    object LoadingFinished : ComposeTaskResult()

    data class OpenGroupRecipientSelection(
        val canAssignIndividualTasks: Boolean
    ) : ComposeTaskResult()

    object OpenUserRecipientSelection : ComposeTaskResult()

    data class OpenTagSelection(
        val selectedTags: List<TagModel>
    ) : ComposeTaskResult()

    data class ComposeTaskModelLoaded(
        val composeTaskModel: ComposeTaskModel,
        val isTagsEnabled: Boolean,
        val isEditMode: Boolean
    ) : ComposeTaskResult()

    data class TaskOperationState(val status: ComposeTaskState.Status) : ComposeTaskResult()

    data class Error(val throwable: Throwable) : ComposeTaskResult()

    data class SubmitTaskError(val throwable: Throwable) : ComposeTaskResult()

    data class UploadFailed(val upload: UploadModel) : ComposeTaskResult()

    data class UploadsChanged(val uploads: List<UploadModel>) : ComposeTaskResult()

    /**
     * The fully qualified type is required because this nested class shares the name and would
     * otherwise shadow the package-level TaskPermissions. Unlike its siblings it is not a data
     * class, so equality is by identity.
     */
    class TaskPermissions(val taskPermissions: com.vallelix.viewmodel.tasks.TaskPermissions) :
        ComposeTaskResult()
}
