/*
 * Keeps in-memory drafts of compose tasks keyed by task eid, with each aspect (message, title,
 * body, task type and due date, recipients, attachments, tags) in its own map wrapped in a
 * MutableStateFlow. getInitializedTaskByEidFlow first fills every map for an eid from the
 * database, or from a blank task message, and then combines the seven maps with the upload flow
 * into one ComposeTaskModel. The save and delete-attachment methods copy a map, replace one entry
 * with a model built around the previous entry, and publish the copy as the new state. They do
 * nothing for an eid that was never initialised. deleteTask removes entries from the current maps
 * in place and clears the task's uploads.
 */
package com.vallelix.storage.repository.task

import javax.inject.Singleton

import javax.inject.Inject

import arrow.core.toOption
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toDate
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.AttachmentModel
import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasAttachmentsModelImpl
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasBodyModelImpl
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasRecipientsModelImpl
import com.vallelix.module.data.model.domain.HasTagsModel
import com.vallelix.module.data.model.domain.HasTagsModelImpl
import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.HasTaskModelImpl
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.HasTitleModelImpl
import com.vallelix.module.data.model.domain.HasUploadsModelImpl
import com.vallelix.module.data.model.domain.LegacyHasAttachmentsModel
import com.vallelix.module.data.model.domain.LegacyHasBodyModel
import com.vallelix.module.data.model.domain.LegacyHasRecipientsModel
import com.vallelix.module.data.model.domain.LegacyHasTagsModel
import com.vallelix.module.data.model.domain.LegacyHasTaskModel
import com.vallelix.module.data.model.domain.LegacyHasTitleModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.storage.IDBHandler
import com.vallelix.usecase.uploader.UploadRepository

import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@Singleton
class ComposeTaskRepository @Inject constructor(
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val uploadRepository: UploadRepository,
    private val dbHandler: IDBHandler
) {
    /**
     * Every map is keyed by task eid. This one also serves as the "already initialised" marker
     * that initialiseStorage checks.
     */
    private val messageStorage = MutableStateFlow(ConcurrentHashMap<String, MessageModel>())
    private val titleStorage = MutableStateFlow(ConcurrentHashMap<String, HasTitleModel>())
    private val bodyStorage = MutableStateFlow(ConcurrentHashMap<String, HasBodyModel>())
    private val taskStorage = MutableStateFlow(ConcurrentHashMap<String, HasTaskModel>())
    private val recipientsStorage = MutableStateFlow(ConcurrentHashMap<String, HasRecipientsModel>())
    private val attachmentsStorage = MutableStateFlow(ConcurrentHashMap<String, HasAttachmentsModel>())
    private val tagsStorage = MutableStateFlow(ConcurrentHashMap<String, HasTagsModel>())

    /**
     * Starts empty and changes only through saveNewlyCreatedTaskEid.
     */
    var newlyCreatedTaskEid = ""
        private set

    /**
     * The single Unit emission makes flatMapLatest switch to the combined flow exactly once, after
     * initialisation has run. flowOn moves everything upstream of it, including the database read,
     * onto the injected IO dispatcher.
     */
    fun getInitializedTaskByEidFlow(taskEid: String): Flow<ComposeTaskModel> =
        flow {
            initialiseStorage(taskEid)
            emit(Unit)
        }
            .flatMapLatest { getTaskByEidFlow(taskEid) }
            .flowOn(dispatcher)

    /**
     * combine emits nothing until every source has produced a value. filterSome drops map states
     * that lack the eid, so called on its own this flow stays silent until something initialises
     * the eid. With more than five flows, combine hands the lambda one array of the latest values,
     * which is why each component is cast back to its type.
     */
    fun getTaskByEidFlow(taskEid: String): Flow<ComposeTaskModel> {
        return combine(
            messageStorage.map { it[taskEid].toOption() }.filterSome(),
            titleStorage.map { it[taskEid].toOption() }.filterSome(),
            bodyStorage.map { it[taskEid].toOption() }.filterSome(),
            taskStorage.map { it[taskEid].toOption() }.filterSome(),
            recipientsStorage.map { it[taskEid].toOption() }.filterSome(),
            attachmentsStorage.map { it[taskEid].toOption() }.filterSome(),
            tagsStorage.map { it[taskEid].toOption() }.filterSome(),
            uploadRepository.getUploadByMessageIdFlow(taskEid)
        ) { (message, title, body, task, recipients, attachments, tags, uploads) ->
            ComposeTaskModel(
                messageModel = message as MessageModel,
                hasTitleModel = title as HasTitleModel,
                hasBodyModel = body as HasBodyModel,
                hasTaskModel = task as HasTaskModel,
                hasRecipientsModel = recipients as HasRecipientsModel,
                hasAttachmentsModel = attachments as HasAttachmentsModel,
                hasTagsModel = tags as HasTagsModel,
                hasUploadsModel = HasUploadsModelImpl(message, uploads as List<Nothing>)
            )
        }
    }

    /**
     * Builds the new map from a copy so the state flow receives a new map instance instead of
     * seeing an in-place change. The previous model is wrapped together with the new list and its
     * size, for example 3 for three recipients. tryEmit on a MutableStateFlow does not suspend.
     */
    fun saveRecipients(taskEid: String, recipients: List<RecipientModel>) {
        val newMap = ConcurrentHashMap(recipientsStorage.value)
        val recipientsModel = newMap[taskEid] ?: return
        newMap[taskEid] = HasRecipientsModelImpl(recipientsModel, recipients.size, recipients)
        recipientsStorage.tryEmit(newMap)
    }

    /**
     * Changes only the task type and carries the existing due date over from the current model.
     */
    fun saveTaskType(taskEid: String, taskType: HasTaskModel.Type) {
        val newMap = ConcurrentHashMap(taskStorage.value)
        val taskModel = newMap[taskEid] ?: return
        newMap[taskEid] = HasTaskModelImpl(taskModel, taskType, taskModel.dueDate)
        taskStorage.tryEmit(newMap)
    }

    /**
     * Follows the same copy, replace and emit steps as saveRecipients, and returns without effect
     * for an unknown eid.
     */
    fun saveTags(taskEid: String, tags: List<TagModel>) {
        val newMap = ConcurrentHashMap(tagsStorage.value)
        val tagsModel = newMap[taskEid] ?: return
        newMap[taskEid] = HasTagsModelImpl(tagsModel, tags)
        tagsStorage.tryEmit(newMap)
    }

    /**
     * Wraps the previous title model with the new text. An eid that was never initialised is
     * ignored.
     */
    fun saveTitle(taskEid: String, title: String) {
        val newMap = ConcurrentHashMap(titleStorage.value)
        val titleModel = newMap[taskEid] ?: return
        newMap[taskEid] = HasTitleModelImpl(titleModel, title)
        titleStorage.tryEmit(newMap)
    }

    /**
     * The new body text is wrapped with an empty list as the third argument, whatever the previous
     * model held there.
     */
    fun saveBody(taskEid: String, body: String) {
        val newMap = ConcurrentHashMap(bodyStorage.value)
        val bodyModel = newMap[taskEid] ?: return
        newMap[taskEid] = HasBodyModelImpl(bodyModel, body, emptyList())
        bodyStorage.tryEmit(newMap)
    }

    /**
     * Changes only the due date and keeps the current task type. A null time is passed through as
     * a null date.
     */
    fun saveDueDate(taskEid: String, time: LocalDateTime?) {
        val newMap = ConcurrentHashMap(taskStorage.value)
        val taskModel = newMap[taskEid] ?: return
        newMap[taskEid] = HasTaskModelImpl(taskModel, taskModel.taskType, time?.toDate())
        taskStorage.tryEmit(newMap)
    }

    /**
     * Removes every attachment whose eid matches. If no attachment matches, the list stays the
     * same but a new map is still built and emitted.
     */
    fun deleteAttachment(taskEid: String, attachmentEid: String) {
        val newMap = ConcurrentHashMap(attachmentsStorage.value)
        val attachmentsModel = newMap[taskEid] ?: return
        val attachments = attachmentsModel.attachments.filterNot { it.eid == attachmentEid }
        newMap[taskEid] = HasAttachmentsModelImpl(attachmentsModel, attachments)
        attachmentsStorage.tryEmit(newMap)
    }

    /**
     * Replaces the whole attachment list rather than appending to it.
     */
    fun saveAttachments(taskEid: String, attachments: List<AttachmentModel>) {
        val newMap = ConcurrentHashMap(attachmentsStorage.value)
        val attachmentsModel = newMap[taskEid] ?: return
        newMap[taskEid] = HasAttachmentsModelImpl(attachmentsModel, attachments)
        attachmentsStorage.tryEmit(newMap)
    }

    fun saveNewlyCreatedTaskEid(taskEid: String) {
        newlyCreatedTaskEid = taskEid
    }

    /**
     * These removals change the current maps in place and emit no new value, so existing
     * collectors are not notified. Because the message entry is gone, the next initialiseStorage
     * call for this eid reloads it from the database.
     */
    fun deleteTask(taskEid: String) {
        messageStorage.value.remove(taskEid)
        titleStorage.value.remove(taskEid)
        bodyStorage.value.remove(taskEid)
        taskStorage.value.remove(taskEid)
        recipientsStorage.value.remove(taskEid)
        attachmentsStorage.value.remove(taskEid)
        tagsStorage.value.remove(taskEid)

        uploadRepository.clearUploads(taskEid)
    }

    /**
     * Synchronized so that two first requests for the same eid cannot both load it. The check
     * against messageStorage makes repeat calls return early.
     */
    @Synchronized
    private fun initialiseStorage(taskEid: String) {
        if (messageStorage.value[taskEid] != null) {
            return
        }
        // When the database has no message for the eid, a blank task message carrying that eid is
        // used instead.
        val message = dbHandler.getMessage(taskEid) ?: MessageResponse(taskEid, "", messageType = MessageModel.Type.TASK.type)
        // These writes change the current maps in place without emitting. Collectors started
        // afterwards by getTaskByEidFlow still read them, because a state flow hands new
        // collectors its current value.
        recipientsStorage.value[taskEid] = LegacyHasRecipientsModel(message)
        titleStorage.value[taskEid] = LegacyHasTitleModel(message)
        bodyStorage.value[taskEid] = LegacyHasBodyModel(message)
        taskStorage.value[taskEid] = LegacyHasTaskModel(message)
        attachmentsStorage.value[taskEid] = LegacyHasAttachmentsModel(message)
        tagsStorage.value[taskEid] = LegacyHasTagsModel(message)
        // Written last so the guard above treats an eid as initialised only after every other map
        // already has its entry.
        messageStorage.value[taskEid] = LegacyMessageModel(message)
    }
}
