/*
 * Turns task domain data into the three UI models the task screens use: a list row, a detail view
 * and a compose form. Each public mapping method reads the task's comma-separated permission
 * string and flags such as group view or admin rights, derives visibility flags from them, and
 * hands the pieces to private helpers that build labels, avatar pairs and the recipient badge.
 * Localized text comes from StringProvider, date text from DateUtil, and translation, body and
 * attachment pieces from CommonMappers. The mapper holds no mutable state, so its methods can be
 * called in any order.
 */
package com.vallelix.viewmodel.tasks

import javax.inject.Inject

import com.vallelix.extensions.joinToStringWithLimitPostfix
import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.FileAttachmentModel
import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.ui.models.ComposeTaskUiModel
import com.vallelix.ui.models.TaskDetailUiModel
import com.vallelix.ui.models.TaskFileAttachmentUiModel
import com.vallelix.ui.models.TaskUiModel
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil

/**
 * Mapper for Task domain model -> UI models.
 */
class TaskUiMapper @Inject constructor(private val stringProvider: StringProvider, private val dateUtil: DateUtil, private val commonMappers: CommonMappers) {

    /**
     * Builds the list-row model; isGroupView hides the shared icon and recipient details, and
     * switches the avatar to the active-user rule.
     */
    fun mapToUiModel(taskModel: TaskModel, translationModel: TranslationModel?, activeUser: UserModel, isGroupView: Boolean, isGroupAdmin: Boolean): TaskUiModel {
        // The status permission is matched anywhere in the raw permission string, while edit and
        // delete below must each be a whole comma-separated entry.
        val canChangeStatus = taskModel.permissions.contains("change_task_status")
        val canDeleteMessage = taskModel.permissions.split(",").contains(MessageModel.MessagePermission.DELETE.permission)
        val canEditMessage = taskModel.permissions.split(",").contains(MessageModel.MessagePermission.EDIT.permission)
        // Recipient details (the badge and a second avatar) need both edit and delete outside
        // group view; the overflow menu below needs only one of them, or group admin rights.
        val canEditOrDelete = canDeleteMessage && canEditMessage && !isGroupView
        val showAdminActionsMenu = canEditMessage || canDeleteMessage || isGroupAdmin
        val isAuthor = taskModel.authorEid == activeUser.eid
        val recipientBadge = getAssigneeCountText(canEditOrDelete, taskModel.numRecipients)
        // In group view useActivUserAvatar is true, so the avatar is the first recipient's
        // thumbnail for shared tasks and the active user's avatar for every other type.
        val avatarUrls = getTaskAvatarUrls(taskModel.recipients, taskModel.taskType, taskModel.numRecipients, activeUser, canEditOrDelete, isGroupView)
        // Calls first() on recipients, so a group task flagged with multiple recipients must carry
        // at least one, or this throws NoSuchElementException.
        val firstRecipientName = if (isGroupView && taskModel.isMultipleRecipientsForGroupTask) {
            taskModel.recipients.first().name
        }
        else {
            null
        }
        // assignedToLabel stays null in list rows; only the detail model builds one.
        return TaskUiModel.TaskItemUiModel(
                eid = taskModel.eid,
                title = taskModel.title,
                isCompleted = taskModel.isCompleted,
                isAllowedToChangeStatus = canChangeStatus,
                hasAttachments = taskModel.numAttachments > 0 || taskModel.numFiles > 0 || taskModel.numImages > 0,
                showSharedIcon = !isGroupView && taskModel.taskType == HasTaskModel.Type.SHARED,
                dueDate = taskModel.dueDate,
                dueDateText = taskModel.dueDate?.let { dateUtil.formatDateShort(it) },
                taskType = TaskType.fromDomain(taskModel.taskType),
                showMoreIcon = showAdminActionsMenu,
                canEditTask = canEditMessage,
                canDeleteTask = canDeleteMessage,
                canDuplicateTask = canDeleteMessage,
                authorName = taskModel.authorName?.fullName ?: "",
                isCreatedByActiveUser = isAuthor,
                recipientGroupName = firstRecipientName,
                isMultipleRecipientsForGroupTask = taskModel.isMultipleRecipientsForGroupTask,
                assignedToLabel = null,
                assigneeCountText = recipientBadge,
                firstAvatarUrl = avatarUrls.first,
                secondAvatarUrl = avatarUrls.second,
                translation = translationModel?.let { commonMappers.translation(it) }
        )
    }

    /**
     * Builds the detail model; activeUserEid drives the author, recipient and completer checks,
     * and showTags decides whether tags are rendered or left as an empty string.
     */
    fun mapToDetailUiModel(
            taskModel: TaskModel,
            translationModel: TranslationModel?,
            activeUserEid: String,
            showTags: Boolean,
            isGroupView: Boolean,
            isGroupAdmin: Boolean,
            shouldIncludeNewAttachments: Boolean): TaskDetailUiModel {
        // True when the active user is among the listed recipients; passed to
        // generateAssignedToLabel as isRecipient.
        val user = taskModel.recipients.any { it.eid == activeUserEid }
        val canChangeStatus = taskModel.permissions.contains("change_task_status")
        val canEdit = taskModel.permissions.split(",").contains("edit")
        val canDelete = taskModel.permissions.split(",").contains("delete")
        val isAuthor = taskModel.authorEid == activeUserEid
        // Means the active user is the one who completed the task, not that the task is done; that
        // comes from taskModel.isCompleted.
        val isCompleted = taskModel.completedBy?.eid == activeUserEid
        val isSharedTask = taskModel.taskType == HasTaskModel.Type.SHARED
        val isSplitTask = taskModel.taskType == HasTaskModel.Type.SPLIT
        val hasMultipleRecipients = taskModel.numRecipients > 1
        val isSplitTaskInGroupView = isGroupView && taskModel.taskType == HasTaskModel.Type.SPLIT
        // Ends as edit and delete together outside group view, the same rule as canEditOrDelete in
        // mapToUiModel; it gates the full recipient list, the badge, the two avatars and the
        // completion count label.
        var canDeleteMessage = canDelete && canEdit
        val recipients = !isGroupView
        canDeleteMessage = canDeleteMessage && (recipients)
        // Requires a non-empty recipients list; first() throws otherwise, as do the user and group
        // eid lookups below.
        val recipientsName = taskModel.recipients.first().name ?: ""
        val createdBy = generateCreatedByLabel(taskModel, isAuthor)
        val assignedTo = generateAssignedToLabel(taskModel.recipients, taskModel.taskType, canDeleteMessage, hasMultipleRecipients, user, recipientsName)
        val recipientBadge = getAssigneeCountText(canDeleteMessage, taskModel.numRecipients)
        // With no active user and useActivUserAvatar false, both thumbnails appear only for
        // exactly two recipients when canDeleteMessage holds; otherwise only the first.
        val avatarUrls = getTaskAvatarUrls(taskModel.recipients, taskModel.taskType, taskModel.numRecipients, null, canDeleteMessage, false)
        // Split tasks count against numAssignees and the others against numRecipients; a split
        // task with 6 assignees and 2 completions passes (2, 6, false) to the provider.
        val completedByMultiple = getCompletedByMultipleLabel(canDeleteMessage, hasMultipleRecipients, isSplitTask, taskModel.numCompleted, if (isSplitTask) taskModel.numAssignees else taskModel.numRecipients)
        val completedBy = getCompletedByLabel(isCompleted, taskModel.completedBy?.name?.fullName)
        // At most one of the user and group eids is set, chosen by the first recipient's type; any
        // other type leaves both null.
        val recipientUserEid = if (taskModel.recipients.first().type == RecipientModel.Type.USER) taskModel.recipients.first().eid else null
        val recipientGroupEid = if (taskModel.recipients.first().type == RecipientModel.Type.GROUP) taskModel.recipients.first().eid else null
        return TaskDetailUiModel(
                eid = taskModel.eid,
                title = taskModel.title,
                isCompleted = taskModel.isCompleted,
                createdByLabel = createdBy,
                dateCreated = dateUtil.timeSince(taskModel.createdDate.time),
                assignedToGroupEid = recipientGroupEid,
                assignedToUserEid = recipientUserEid,
                firstAvatarUrl = avatarUrls.first,
                secondAvatarUrl = avatarUrls.second,
                isAllowedToChangeStatus = canChangeStatus,
                taskAttachments = if (shouldIncludeNewAttachments) emptyList() else taskModel.attachments.filterIsInstance<FileAttachmentModel>().map {
                    TaskFileAttachmentUiModel(eid = it.eid, mimeType = it.mimeType, name = it.name)
                },
                completedByCount = taskModel.numCompleted,
                notCompletedByCount = taskModel.numAssignees - taskModel.numCompleted,
                dueDate = taskModel.dueDate,
                showMoreIcon = canEdit || canDelete || isGroupAdmin,
                description = taskModel.body,
                taskType = TaskType.fromDomain(taskModel.taskType),
                tags = if (showTags) buildTagString(taskModel.tags.map { it.recommended.name }) else "",
                authorName = taskModel.authorName?.fullName ?: "",
                isCreatedByActiveUser = isAuthor,
                isMultipleRecipients = hasMultipleRecipients,
                shouldHideAssignee = isSplitTaskInGroupView,
                isMultipleRecipientsForGroupTask = taskModel.isMultipleRecipientsForGroupTask,
                assignedToLabel = assignedTo,
                assigneeCountText = recipientBadge,
                completedByEid = if (isSharedTask) taskModel.completedBy?.eid else null,
                completedByLabel = if (isSharedTask) completedBy else null,
                completedByAvatarUrl = if (isSharedTask) taskModel.completedBy?.avatarUrl else null,
                completedByMultipleLabel = completedByMultiple,
                type = MessageModel.Type.TASK,
                permissions = taskModel.permissions,
                body = commonMappers.body(taskModel, expanded = true),
                translation = translationModel?.let { commonMappers.translation(it) },
                attachments = if (shouldIncludeNewAttachments) commonMappers.attachments(taskModel) else emptyList()
        )
    }

    fun mapToComposeUiModel(composeTaskModelLoaded: ComposeTaskResult.ComposeTaskModelLoaded): ComposeTaskUiModel {
        // isAdmin is fixed to true, so a draft with exactly two recipients shows both thumbnails;
        // otherwise the first thumbnail, or null when there are none.
        val avatarUrls = getTaskAvatarUrls(
                recipients = composeTaskModelLoaded.composeTaskModel.recipients,
                taskType = composeTaskModelLoaded.composeTaskModel.taskType,
                numRecipients = composeTaskModelLoaded.composeTaskModel.numRecipients,
                activeUser = null,
                isAdmin = true,
                useActivUserAvatar = false
        )
        // Recipient lookups here use firstOrNull or joins, so an empty recipient list yields a
        // null eid, an empty label and a null first avatar; the badge always passes true, so it
        // depends only on the count.
        return ComposeTaskUiModel(
                title = composeTaskModelLoaded.composeTaskModel.title,
                description = composeTaskModelLoaded.composeTaskModel.body,
                tagsText = buildTagsText(composeTaskModelLoaded.composeTaskModel.tags),
                showTaskTypes = shouldShowTaskTypes(composeTaskModelLoaded.composeTaskModel, composeTaskModelLoaded.isEditMode),
                isTagsEnabled = composeTaskModelLoaded.isTagsEnabled,
                recipientEid = composeTaskModelLoaded.composeTaskModel.recipients.firstOrNull()?.eid,
                dueDate = composeTaskModelLoaded.composeTaskModel.dueDate,
                taskType = TaskType.fromDomain(composeTaskModelLoaded.composeTaskModel.taskType),
                assignedToLabel = composeTaskModelLoaded.composeTaskModel.recipients.joinToString(transform = { it.name ?: "" }),
                firstAvatarUrl = avatarUrls.first,
                secondAvatarUrl = avatarUrls.second,
                assigneeCountText = getAssigneeCountText(true, composeTaskModelLoaded.composeTaskModel.numRecipients)
        )
    }

    /**
     * In edit mode the result is just whether the task is shared, since multipleRecipients already
     * requires SHARED. Outside edit mode it is true only for exactly one recipient whose type is
     * not USER, for example a single group.
     */
    private fun shouldShowTaskTypes(composeTaskModel: ComposeTaskModel, editMode: Boolean): Boolean {
        val isSharedTask = composeTaskModel.taskType == HasTaskModel.Type.SHARED
        val multipleRecipients = composeTaskModel.numRecipients > 1 && isSharedTask
        val singleRecipients = composeTaskModel.numRecipients == 1
        // first() is reached only when numRecipients is 1, because && stops at a false
        // singleRecipients.
        val firstRecipientNonUser = singleRecipients && composeTaskModel.recipients.first().type != RecipientModel.Type.USER
        return (editMode && multipleRecipients) || (editMode && isSharedTask) || (!editMode && singleRecipients && firstRecipientNonUser)
    }

    /**
     * Null for one or two recipients and whenever the flag is false, so getRecipientsBadgeCount
     * only receives counts of 3 or more from here.
     */
    private fun getAssigneeCountText(canDeleteOrEdit: Boolean, numRecipients: Int): String? {
        return if (numRecipients > 2 && canDeleteOrEdit) getRecipientsBadgeCount(numRecipients) else null
    }

    /**
     * Counts the recipients beyond the first: 4 gives "+3" and 10 gives "+9", while anything above
     * 10 is capped at "9+".
     */
    fun getRecipientsBadgeCount(numRecipients: Int): String {
        if (numRecipients > 10) {
            return "9+"
        }

        return "+" + (numRecipients - 1)
    }

    /**
     * Returns the first and second avatar URLs; branches are tried in order, so useActivUserAvatar
     * wins over the two-recipient case.
     */
    fun getTaskAvatarUrls(recipients: List<RecipientModel>, taskType: HasTaskModel.Type, numRecipients: Int, activeUser: UserModel?, isAdmin: Boolean, useActivUserAvatar: Boolean): Pair<String?, String?> {
        return when {
            useActivUserAvatar -> {
                if (taskType == HasTaskModel.Type.SHARED) {
                    Pair(first = recipients.firstOrNull()?.thumbnailUrl, second = null)
                }
                else {
                    // activeUser may be null here, which yields a null first URL.
                    Pair(first = activeUser?.avatarUrl, second = null)
                }
            }
            // Indexes 0 and 1 rely on the recipients list really holding two entries;
            // numRecipients is a separate count and is not checked against the list size.
            numRecipients == 2 && isAdmin -> Pair(first = recipients[0].thumbnailUrl, second = recipients[1].thumbnailUrl)
            else -> Pair(first = recipients.firstOrNull()?.thumbnailUrl, second = null)
        }
    }

    /**
     * isCompleted means the active user completed the task; then the name is wrapped by
     * getTaskUserYouLabel, otherwise the plain name, which may be null, is returned.
     */
    private fun getCompletedByLabel(isCompleted: Boolean, completedByName: String?): String? {
        return if (isCompleted && completedByName != null) stringProvider.getTaskUserYouLabel(completedByName) else completedByName
    }

    /**
     * Shown only when recipient details are allowed and the task has several recipients or is
     * split; the last argument is true for every non-split task.
     */
    private fun getCompletedByMultipleLabel(showRecipients: Boolean, hasMultipleRecipients: Boolean, isSplitTask: Boolean, numCompleted: Int, numRecipients: Int): String? {
        return if (showRecipients && (hasMultipleRecipients || isSplitTask)) {
            stringProvider.getTaskCompletedByMultipleLabel(numCompleted, numRecipients, !isSplitTask)
        }
        else {
            null
        }
    }

    /**
     * A missing author name becomes an empty string passed to getCreatedByLabel.
     */
    private fun generateCreatedByLabel(taskModel: TaskModel, isAuthor: Boolean): String {
        return if (isAuthor) {
            stringProvider.getCreatedByMeLabel()
        }
        else {
            stringProvider.getCreatedByLabel(taskModel.authorName?.fullName ?: "")
        }
    }

    /**
     * Starts from the first recipient's name; an admin with several recipients gets every name
     * joined with ", " instead, null names as empty strings. Otherwise the task type decides:
     * SHARED keeps the name, SPLIT wraps it as a group label for admins or a you label for
     * recipients, and INDIVIDUAL or UNKNOWN wraps it only for recipients.
     */
    private fun generateAssignedToLabel(recipients: List<RecipientModel>, taskType: HasTaskModel.Type, isAdmin: Boolean, hasMultipleRecipients: Boolean, isRecipient: Boolean, recipientsName: String): String {
        var assignedTo = recipientsName
        if (isAdmin && hasMultipleRecipients) {
            assignedTo = recipients.joinToString(transform = { it.name ?: "" })
        }
        else {
            when (taskType) {
                HasTaskModel.Type.SHARED -> {
                }
                HasTaskModel.Type.SPLIT -> {
                    // Admin takes precedence over being a recipient, so an admin who is also a
                    // recipient gets the group label.
                    if (isAdmin) {
                        assignedTo = stringProvider.getTaskRecipientGroupLabel(assignedTo)
                    }
                    else if (isRecipient) {
                        assignedTo = stringProvider.getTaskUserYouLabel(assignedTo)
                    }
                }
                HasTaskModel.Type.INDIVIDUAL, HasTaskModel.Type.UNKNOWN -> {
                    if (isRecipient) {
                        assignedTo = stringProvider.getTaskUserYouLabel(assignedTo)
                    }
                }
            }
        }
        return assignedTo
    }

    private fun buildTagsText(tags: List<TagModel>): String {
        // Uses each tag's recommended name and passes 2 as the limit to
        // joinToStringWithLimitPostfix.
        return tags.map { it.recommended.name }.joinToStringWithLimitPostfix(2)
    }

    companion object {

        /**
         * Sorts case-insensitively and joins with ", "; duplicates are kept, ["beta", "Alpha"]
         * gives "Alpha, beta", and an empty list gives an empty string.
         */
        fun buildTagString(tags: List<String>): String {
            val sortedTags = tags.sortedWith(String.CASE_INSENSITIVE_ORDER)
            return sortedTags.joinToString()
        }
    }
}
