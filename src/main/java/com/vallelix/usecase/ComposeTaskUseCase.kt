/*
 * Sends a drafted task to the server and mirrors it into local storage. execute reads the
 * images-in-tasks toggle, the network eid and the stored draft, then builds a request in one of
 * two layouts: separate images and files lists, or a single legacy files list. It posts the
 * request and, when an active profile user exists, saves a locally built MessageResponse and
 * triggers a tab-count refresh. When editing, attachments already on the server are cloned through
 * cloneAttachments and combined with newly added ones, while a new task sends its collected
 * attachments directly.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.toLocalDateTime
import com.vallelix.extensions.toZonedIsoString
import com.vallelix.module.data.model.api.request.ComposeTaskRequest
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.Recipient
import com.vallelix.module.data.model.api.request.TagRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.ComposeTaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.usecase.uploader.CloneAttachmentUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.collectExistingFiles
import com.vallelix.util.collectExistingImages
import com.vallelix.util.collectFiles
import com.vallelix.util.collectImages
import com.vallelix.util.collectNewFiles
import com.vallelix.util.collectNewImages
import java.util.Date
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

class ComposeTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val dbHandler: IDBHandler,
    private val sharedStorageUtils: SharedStorageUtils,
    private val saveTaskUseCase: SaveTaskUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository,
    private val composeTaskRepository: ComposeTaskRepository,
    internal val cloneAttachmentUseCase: CloneAttachmentUseCase,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
) {
    /**
     * Returns the eid the server assigned to the created task. The network eid is force-unwrapped,
     * so a missing network throws NullPointerException before anything is sent.
     */
    suspend fun execute(taskEid: String, isEdit: Boolean = false): String {
        val imagesInTasks = featureToggleRepositoryCo.combinedTogglesFlow.first().imagesInTasks
        val networkEid = sharedStorageUtils.getNetworkEid()!!
        val input = composeTaskRepository.getTaskByEidFlow(taskEid).first()
        // With the images toggle off, the legacy layout is used, putting images and files together
        // in the single files list.
        val requestBody = if (!imagesInTasks) generateLegacyRequest(input, networkEid, isEdit) else generateRequest(input, networkEid, isEdit)

        val createTaskEid = taskService.createTask(networkEid, requestBody).eid

        // Without an active profile user the task still exists on the server, but it is neither
        // saved locally nor counted in the tab refresh.
        val activeUser = dbHandler.getActiveProfileUser() ?: return createTaskEid

        saveTaskUseCase.execute(networkEid, generateTaskMessageResponse(input, createTaskEid, activeUser))
        // Emitted only after the local save, so tab counts recomputed from storage can include the
        // new task.
        tasksTabCountRepository.emitUpdateTrigger()

        return createTaskEid
    }

    /**
     * Images and files are built independently with the same pattern. On edit, the ids of existing
     * items are cloned first and new items are appended after them, so two existing images and one
     * new image give three entries with the two clones leading.
     */
    private suspend fun generateRequest(task: ComposeTaskModel, networkEid: String, isEdit: Boolean): ComposeTaskRequest {
        val attachments =
            if (!isEdit) {
                task.collectImages()
            } else {
                cloneAttachments(task.collectExistingImages().map { it.id }, networkEid).map { MessageAttachmentRequest(it) } +
                    task.collectNewImages()
            }

        val files =
            if (!isEdit) {
                task.collectFiles()
            } else {
                cloneAttachments(task.collectExistingFiles().map { it.id }, networkEid).map { MessageAttachmentRequest(it) } +
                    task.collectNewFiles()
            }

        return ComposeTaskRequest(
            messageType = "task",
            recipients = task.recipients.map { Recipient(it.eid, it.type.type) },
            taskType = task.taskType.toLegacy().value,
            title = task.title,
            images = attachments,
            files = files,
            dueDate = task.dueDate?.toLocalDateTime()?.toZonedIsoString(),
            body = task.body,
            tags = task.tags.map { TagRequest(it.eid) }
        )
    }

    /**
     * Unlike generateRequest, images is left unset here and every attachment travels in files.
     */
    private suspend fun generateLegacyRequest(task: ComposeTaskModel, networkEid: String, isEdit: Boolean): ComposeTaskRequest {
        val attachments =
            if (!isEdit) {
                task.collectImages() + task.collectFiles()
            } else {
                collectClonedAttachmentsAndFiles(task, networkEid)
            }

        return ComposeTaskRequest(
            messageType = "task",
            recipients = task.recipients.map { Recipient(it.eid, it.type.type) },
            taskType = task.taskType.toLegacy().value,
            title = task.title,
            files = attachments,
            dueDate = task.dueDate?.toLocalDateTime()?.toZonedIsoString(),
            body = task.body,
            tags = task.tags.map { TagRequest(it.eid) }
        )
    }

    /**
     * Existing attachments are cloned by eid. Only uploads whose state is Finished contribute
     * their uploadEid, so with three uploads of which one has finished, a single upload entry is
     * added after the clones.
     */
    private suspend fun collectClonedAttachmentsAndFiles(task: ComposeTaskModel, networkEid: String): List<MessageAttachmentRequest> =
        cloneAttachments(task.attachments.map { it.eid }, networkEid).map { MessageAttachmentRequest(it) } +
            task.uploads.map { it.state }.filterIsInstance<UploadModel.State.Finished>().map { MessageAttachmentRequest(it.uploadEid) }

    /**
     * Runs inside coroutineScope, so it returns only after every child coroutine started there
     * completes. A failure in one child cancels the others and propagates to the caller, aborting
     * the whole execute.
     */
    internal suspend fun cloneAttachments(list: List<String>, networkEid: String): List<String> =
        coroutineScope(ComposeTaskUseCaseCloneAttachmentsClosure2(list, this, networkEid))

    /**
     * Builds the local copy of the sent task from the draft instead of a server response.
     * numAttachments counts every upload whatever its state, and created uses the device's current
     * time.
     */
    private fun generateTaskMessageResponse(
        model: ComposeTaskModel,
        eid: String,
        user: UserResponse
    ) = MessageResponse(
        eid = eid,
        type = "message",
        body = model.body,
        messageType = "task",
        taskType = model.taskType.toLegacy(),
        numRecipients = model.numRecipients,
        numAttachments = model.attachments.size + model.uploads.size,
        numImages = model.collectImages().size,
        numFiles = model.collectFiles().size,
        title = model.title,
        embedded =
            MessageResponse.Embedded(
                author = user,
                tags = model.tags.map { TagResponse.fromDomain(it) },
                recipients =
                    model.recipients.map { recipient ->
                        MessageResponse.Recipient(
                            eid = recipient.eid,
                            type = recipient.type.type,
                            fullName = recipient.name,
                            name = recipient.name,
                            avatarThumbnailUrl = recipient.thumbnailUrl,
                            endUserMetaData = MessageResponse.Recipient.EndUserMetaData(isMember = recipient.endUserMetadata?.isMember)
                        )
                    }
            ),
        // Set default permissions for a message.
        endUserMetadata =
            MessageResponse.EndUserMetadata(
                permissions =
                    MessageModel.MessagePermission.DELETE.permission + "," + MessageModel.MessagePermission.EDIT.permission
            ),
        created = Date(),
        dueDate = model.dueDate
    )

    /**
     * Converts the draft's task type into the server's task type. UNKNOWN throws
     * IllegalArgumentException. Request building calls this conversion before createTask, so a
     * draft with that type fails without sending anything.
     */
    private fun HasTaskModel.Type.toLegacy(): MessageResponse.TaskType =
        when (this) {
            HasTaskModel.Type.INDIVIDUAL -> MessageResponse.TaskType.INDIVIDUAL
            HasTaskModel.Type.SHARED -> MessageResponse.TaskType.SHARED
            HasTaskModel.Type.SPLIT -> MessageResponse.TaskType.SPLIT
            HasTaskModel.Type.UNKNOWN -> throw IllegalArgumentException("Unknown task type")
        }
}
