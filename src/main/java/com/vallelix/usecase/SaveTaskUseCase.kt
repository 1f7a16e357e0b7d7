/*
 * Decides which task lists a task belongs to for the active profile and saves it to each one that
 * matches, which can be both. execute derives flags on the IO dispatcher from the recipients,
 * author, task type, parent and permissions. The two predicate methods then turn those flags into
 * decisions for the My Tasks and Other Tasks collections. Without an active profile, nothing is
 * saved.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.task.TaskRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SaveTaskUseCase @Inject constructor(
    private val taskRepository: TaskRepository,
    private val dbHandler: IDBHandler,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    suspend fun execute(networkEid: String, task: MessageResponse) {
        withContext(ioDispatcher) {
            // Without an active profile, membership can't be judged, so the method exits without
            // saving.
            val activeProfile = dbHandler.getActiveProfileUser() ?: return@withContext

            // Missing embedded data or recipients counts as false rather than causing a failure.
            val isUserRecipient = task.embedded?.recipients?.filter {
                it.type == RecipientModel.Type.USER.type
            }?.any { it.eid == activeProfile.eid } ?: false

            val isGroupMember = task.embedded?.recipients?.filter {
                it.type == RecipientModel.Type.GROUP.type
            }?.any { it.endUserMetaData?.isMember ?: false } ?: false

            val isAuthor = task.embedded?.author?.eid == activeProfile.eid

            val isShared = task.taskType == MessageResponse.TaskType.SHARED
            val isSplit = task.taskType == MessageResponse.TaskType.SPLIT
            val isIndividual = task.taskType == MessageResponse.TaskType.INDIVIDUAL
            val isChild = task.parentEid != null

            // This is true only when the comma-separated permissions hold both the edit and delete
            // tokens. For example, "edit,delete" qualifies, but "edit" alone does not, and null
            // permissions give false.
            val hasDeletePermissions = task.endUserMetadata.permissions
                ?.split(",")
                ?.containsAll(
                    listOf(
                        MessageModel.MessagePermission.EDIT.permission,
                        MessageModel.MessagePermission.DELETE.permission
                    )
                ) ?: false

            val shouldSaveToMyTasksTab = getShouldSaveToMyTasksTab(
                isUserRecipient = isUserRecipient,
                isGroupMember = isGroupMember,
                isShared = isShared,
                isSplit = isSplit,
                isAuthor = isAuthor,
                isChild = isChild,
                numRecipients = task.numRecipients
            )

            val shouldSaveToOtherTasksTab = getShouldSaveToOtherTasksTab(
                isShared = isShared,
                isChild = isChild,
                hasDeletePermissions = hasDeletePermissions,
                isSplit = isSplit,
                isIndividual = isIndividual,
                isUserRecipient = isUserRecipient
            )

            // The two checks are independent, so a task can land in both collections. An example
            // is a split task the user can edit and delete, sent to a group the user belongs to,
            // that the user did not author.
            if (shouldSaveToMyTasksTab) saveToMyTasksTab(networkEid, task)
            if (shouldSaveToOtherTasksTab) saveToOtherTasksTab(networkEid, task)
        }
    }

    private fun saveToMyTasksTab(networkEid: String, response: MessageResponse) {
        taskRepository.saveSingle(
            networkEid = networkEid,
            message = response,
            collectionType = TaskRepository.TasksCollectionType.MY_TASKS
        )
    }

    private fun saveToOtherTasksTab(networkEid: String, response: MessageResponse) {
        taskRepository.saveSingle(
            networkEid = networkEid,
            message = response,
            collectionType = TaskRepository.TasksCollectionType.OTHER_TASKS
        )
    }

    /**
     * A task goes to My Tasks when the user is a direct recipient. Through group membership, it
     * qualifies when it is shared and either a child task or sent to exactly one recipient, or
     * when it is split and not authored by the user. For example, a shared top-level task with
     * numRecipients 2 sent to a member group is not included.
     */
    private fun getShouldSaveToMyTasksTab(
        isUserRecipient: Boolean,
        isGroupMember: Boolean,
        isShared: Boolean,
        isSplit: Boolean,
        isAuthor: Boolean,
        isChild: Boolean,
        numRecipients: Int
    ) = isUserRecipient ||
        (isGroupMember && isShared && (isChild || numRecipients == 1)) ||
        (isGroupMember && isSplit && !isAuthor)

    /**
     * A task goes to Other Tasks only when the user holds edit and delete rights. Even then, it
     * must be a top-level shared task, any split task, or an individual task the user is not
     * directly assigned.
     */
    private fun getShouldSaveToOtherTasksTab(
        isShared: Boolean,
        isChild: Boolean,
        hasDeletePermissions: Boolean,
        isSplit: Boolean,
        isIndividual: Boolean,
        isUserRecipient: Boolean
    ) = (isShared && !isChild && hasDeletePermissions) ||
        (isSplit && hasDeletePermissions) ||
        (isIndividual && hasDeletePermissions && !isUserRecipient)
}
