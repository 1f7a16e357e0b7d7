/*
 * Turns domain conversation and message models into display models for the conversation list and
 * the message thread. The conversation overload builds a list row: title, avatar, preview text,
 * last-updated string and a presence label and colour. The message overload builds a thread entry:
 * day-separator label, body text, image and file lists, and flags for whether the neighbouring
 * messages share its author. Resource strings come from StringProvider, file sizes from
 * FilesStringProvider and relative times from DateUtil. The class keeps no state of its own beyond
 * these providers, so calls need no particular order; the caller supplies each message's
 * neighbours.
 */
package com.vallelix.feature.conversations

import javax.inject.Inject

import androidx.annotation.ColorRes
import com.vallelix.extensions.DATE_FORMATTER_MM_DD_YYYY
import com.vallelix.extensions.DATE_FORMATTER_MONTH_DAY
import com.vallelix.extensions.DATE_FORMATTER_MONTH_DAY_YEAR
import com.vallelix.extensions.DATE_FORMATTER_WEEK_DAY
import com.vallelix.extensions.TIME_FORMATTER_12
import com.vallelix.extensions.isToday
import com.vallelix.extensions.toZonedDateTime
import com.vallelix.feature.conversations.list.ConversationUiModel
import com.vallelix.feature.conversations.thread.ConversationMessageUiModel
import com.vallelix.module.data.model.domain.ConversationMessageModel
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.HasAnnouncementTypeModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.FileUtils
import com.vallelix.util.Logger
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import nl.vallelix.ritualsconnect.R

class ConversationUiMapper @Inject constructor(
    private val stringProvider: StringProvider,
    private val filesStringProvider: FilesStringProvider,
    private val dateUtil: DateUtil
) {

    /**
     * Builds one list row. A null typingStatus gives no status text and a colour only when
     * do-not-disturb is on.
     */
    fun mapToUiModel(
        activeUser: UserModel,
        model: ConversationModel,
        typingStatus: Status?,
        isDoNotDisturb: Boolean
    ): ConversationUiModel {
        // Only one-on-one conversations can count as deleted: any other-user state except ACTIVE
        // sets the flag, and groups always get false.
        val singleInfo = model.details as? ConversationModel.ConversationDetail.Single
        val isDeleted = singleInfo != null && singleInfo.otherUserStateModel != UserModel.UserState.ACTIVE

        // A missing last message gives an empty preview. A blank body that has attachments shows
        // the file label instead of nothing.
        val body = model.lastMessage?.body.orEmpty().let { text ->
            if (text.isBlank() && model.lastMessage?.attachments?.isNotEmpty() == true) {
                stringProvider.getStringById(R.string.LABEL_FILE_BRACES)
            } else {
                text
            }
        }

        return ConversationUiModel(
            eid = model.eid,
            isNewLocalConversation = model.isNewLocalConversation,
            isOneOnOne = model.details is ConversationModel.ConversationDetail.Single,
            otherUserEid = singleInfo?.otherUserEid,
            otherUserDisplayName = singleInfo?.otherUserDisplayName,
            isOtherUserDeleted = isDeleted,
            avatarUrl = getAvatarUrl(model, activeUser.eid),
            title = getTitle(model, activeUser),
            lastActiveTime = "",
            lastSenderName = if (model.details is ConversationModel.ConversationDetail.Group) {
                model.lastMessage?.authorName?.firstName
            } else {
                null
            },
            lastMessage = body,
            lastUpdated = if (model.lastUpdated.isToday) {
                TIME_FORMATTER_12.format(model.lastUpdated)
            } else {
                DATE_FORMATTER_MM_DD_YYYY.format(model.lastUpdated)
            },
            isRead = model.numUnreadMessages == 0,
            statusText = getStatusText(typingStatus, isDoNotDisturb),
            statusColor = getStatusColor(typingStatus, isDoNotDisturb),
            isDndEnabled = isDoNotDisturb
        )
    }

    /**
     * Builds one thread entry. previousMessage is the entry shown before this one and nextMessage
     * the one after; either may be null at the ends of the list.
     */
    fun mapToUiModel(
        activeUser: UserModel,
        message: ConversationMessageModel,
        nextMessage: ConversationMessageModel?,
        previousMessage: ConversationMessageModel?
    ): ConversationMessageUiModel {
        val date = message.createdDate.toZonedDateTime()
        val previousMessageDate = previousMessage?.createdDate?.toZonedDateTime()
        // A separator is shown for the first message, or when the previous message falls on an
        // earlier calendar day. For example, 23:50 followed by 00:05 the next day gives 1 day, so
        // there is a separator. A previous message with a later date gives a negative count, so
        // there is no separator.
        val hasSeparator = previousMessageDate == null || previousMessageDate.toLocalDate().until(date.toLocalDate(), ChronoUnit.DAYS) > 0

        // Counts calendar days from the message's date to today in the message's own zone, so a
        // message from yesterday gives 1.
        val daysUntilCreatedDate = date.toLocalDate().until(ZonedDateTime.now(date.zone).toLocalDate(), ChronoUnit.DAYS)
        val title = message.authorName?.fullName.orEmpty()

        return ConversationMessageUiModel(
            senderName = title,
            body = getBody(message, message),
            timestamp = TIME_FORMATTER_12.format(date),
            me = message.authorEid == activeUser.eid,
            eid = message.eid,
            type = message.type,
            announcementType = message.announcementType,
            beforeSeparator = getBeforeSeparator(hasSeparator, daysUntilCreatedDate, date),
            images = getImages(message, date),
            files = getFiles(message),
            isPreviousMessageSameAuthor = previousMessage?.authorEid == message.authorEid && previousMessage?.type == MessageModel.Type.PRIVATE,
            isNextMessageSameAuthor = nextMessage?.authorEid == message.authorEid && nextMessage?.type == MessageModel.Type.PRIVATE
        )
    }

    /**
     * Private messages show their raw body and announcements get generated text. Any other type
     * logs a warning and shows nothing.
     */
    private fun getBody(message: ConversationMessageModel, originalMessage: ConversationMessageModel): String {
        return when (message.type) {
            MessageModel.Type.PRIVATE -> message.body
            MessageModel.Type.ANNOUNCEMENT -> getAnnouncementBody(originalMessage)
            else -> {
                Logger.reportWarning(message = "Unknown message type for conversation: ${message.type.type}")
                ""
            }
        }
    }

    /**
     * Only ImageModel attachments are kept. Each image carries the message's time string, so the
     * image itself can show it.
     */
    private fun getImages(message: ConversationMessageModel, date: ZonedDateTime): List<AttachmentUiModel.Image> {
        return message.attachments.filterIsInstance<ImageModel>().map {
            AttachmentUiModel.Image(
                name = it.name,
                url = it.url,
                previewUrlBig = it.previewUrlBig,
                previewUrlSmall = it.previewUrlAttachment,
                width = it.width,
                height = it.height,
                timestamp = TIME_FORMATTER_12.format(date)
            )
        }
    }

    private fun getFiles(message: ConversationMessageModel): List<AttachmentUiModel.File> {
        return message.attachments.filterIsInstance<FileModel>().map {
            // The icon is chosen from the MIME type, and the byte size is turned into display text
            // by FilesStringProvider.
            AttachmentUiModel.File(
                thumbnailResId = FileUtils.getIconForMimeType(it.mimeType).smallIconResId,
                name = it.name,
                fileName = it.filename,
                size = filesStringProvider.getFileSize(it.size),
                mimeType = it.mimeType,
                fileUrl = it.fileUrl
            )
        }
    }

    /**
     * The separator label becomes coarser with age. For example, 0 days gives "today", 1 gives
     * "yesterday", 2 to 5 give the weekday name, older dates in the current year give month and
     * day, and anything else adds the year. A negative count (a future date) falls into the
     * weekday branch.
     */
    private fun getBeforeSeparator(hasSeparator: Boolean, daysCount: Long, date: ZonedDateTime) =
        if (hasSeparator) {
            when {
                daysCount == 0L -> stringProvider.getStringById(R.string.TIME_SINCE_TODAY_ONLY)
                daysCount == 1L -> stringProvider.getStringById(R.string.TIME_SINCE_YESTERDAY_ONLY)
                daysCount < 6 -> DATE_FORMATTER_WEEK_DAY.format(date)
                // The current year is taken in the system default zone, not in the message's zone.
                date.year == ZonedDateTime.now().year -> DATE_FORMATTER_MONTH_DAY.format(date)
                else -> DATE_FORMATTER_MONTH_DAY_YEAR.format(date)
            }
        } else {
            null
        }

    /**
     * A null announcementType returns an empty string before the when runs. Because the when is an
     * expression over the enum with no else, each new type needs its own branch here.
     */
    private fun getAnnouncementBody(message: ConversationMessageModel): String {
        var user: String? = null
        var user2: String? = null
        return when (message.announcementType ?: return "") {
            HasAnnouncementTypeModel.Type.ICON_CHANGED -> {
                user = message.originator?.name?.fullName
                stringProvider.getStringById(R.string.CONVERSATION_CHANGED_ICON, user)
            }
            HasAnnouncementTypeModel.Type.PARTICIPANT_JOINED -> {
                user = message.originator?.name?.fullName
                user2 = message.participants.firstOrNull()?.name?.fullName
                // When several people join, the text names the originator and the first
                // participant plus how many others. For example, 3 participants pass 2 as the
                // count.
                val participantCount = message.participants.size
                if (participantCount > 1) {
                    stringProvider.getStringById(
                        R.string.CONVERSATION_USER_JOINED_MULTIPLE,
                        user,
                        user2,
                        participantCount - 1
                    )
                } else {
                    stringProvider.getStringById(R.string.CONVERSATION_USER_JOINED, user, user2)
                }
            }
            HasAnnouncementTypeModel.Type.PARTICIPANT_LEFT -> {
                user = message.originator?.name?.fullName
                stringProvider.getStringById(R.string.CONVERSATION_USER_LEFT, user)
            }
            HasAnnouncementTypeModel.Type.TITLE_CHANGED -> {
                user = message.originator?.name?.fullName
                // The new title comes from the announcement data. When it is absent, user2 is
                // still null, so null is passed to the format.
                user2 = message.data?.newTitle ?: user2
                stringProvider.getStringById(R.string.CONVERSATION_CHANGED_TITLE, user, user2)
            }
            HasAnnouncementTypeModel.Type.USER_DELETED -> {
                user = message.originator?.name?.fullName
                stringProvider.getStringById(R.string.CONVERSATION_USER_DELETED, user)
            }
        }
    }

    /**
     * Builds the row title. A group with a title gets the count of other members appended, e.g.
     * "Team" with numParticipants 5 becomes "Team (4)". Without a group title, the participant
     * count decides the text: one participant shows the active user's name, and two show the other
     * person's name. Because the size checks come first, even an untitled group of two uses the
     * other person's name.
     */
    private fun getTitle(conversation: ConversationModel, activeUser: UserModel): String {
        val groupDetail = conversation.details as? ConversationModel.ConversationDetail.Group
        var title = groupDetail?.title
        val remainingGroupParticipantsCount = groupDetail?.let { it.numParticipants - 1 }
        val participants = conversation.participants

        if (title == null || remainingGroupParticipantsCount == null) {
            when {
                participants.size == 1 -> return activeUser.name.fullName
                participants.size == 2 -> {
                    val otherParticipant = participants.firstOrNull {
                        it.eid != activeUser.eid
                    }
                    title = otherParticipant?.name?.fullName
                    if (title != null) return title
                }
                // This branch is reached only for untitled groups with three or more participants,
                // or with none at all.
                remainingGroupParticipantsCount != null -> {
                    // Group without a title: build one from the other participants' names
                    val fixedParticipants = participants.filterNot {
                        it.eid == activeUser.eid
                    }
                    title = when {
                        // With more than two others, the title uses the first other's first name
                        // and remainingGroupParticipantsCount - 1. For example, numParticipants 5
                        // passes 3.
                        fixedParticipants.size > 2 -> stringProvider.getStringById(
                            R.string.CONVERSATION_GROUP_TITLE,
                            fixedParticipants.getOrNull(0)?.name?.firstName,
                            remainingGroupParticipantsCount - 1
                        )
                        fixedParticipants.size == 2 -> stringProvider.getStringById(
                            R.string.CONVERSATION_GROUP_TITLE_TWO_USERS,
                            fixedParticipants.getOrNull(0)?.name?.firstName,
                            fixedParticipants.getOrNull(1)?.name?.firstName
                        )
                        else -> ""
                    }
                    return title
                }
            }
            // Reached when a two-person conversation has no other participant with a name, or no
            // case above matched; the title is then empty.
            title = ""
        } else if (remainingGroupParticipantsCount > 0) {
            title = "$title ($remainingGroupParticipantsCount)"
        }

        return title
    }

    /**
     * A group icon wins. Otherwise the first participant who is not the active user supplies the
     * avatar. An anonymized user gives null on purpose, with no fallback. A missing avatar falls
     * back to the last message's author avatar.
     */
    private fun getAvatarUrl(conversation: ConversationModel, activeUserEid: String) =
        (conversation.details as? ConversationModel.ConversationDetail.Group)?.iconThumbnailUrl ?: run {
            val otherParticipant = conversation.participants.firstOrNull {
                it.eid != activeUserEid
            }

            if (otherParticipant?.userState == UserModel.UserState.ANONYMIZED) {
                return@run null
            }

            otherParticipant?.avatarUrl ?: conversation.lastMessage?.authorAvatar
        }

    /**
     * With do-not-disturb on, or while offline, a known lastOnline shows the relative time from
     * DateUtil. Otherwise the label follows the status, so offline without lastOnline shows the
     * offline label.
     */
    private fun getStatusText(status: Status?, isDoNotDisturb: Boolean): String? {
        val lastOnline = status?.lastOnline

        return when {
            (isDoNotDisturb || status is Status.Offline) && lastOnline != null -> dateUtil.timeSince(lastOnline)
            status is Status.Idle -> stringProvider.getStringById(R.string.CONVERSATION_STATE_IDLE)
            status is Status.Online -> stringProvider.getStringById(R.string.CONVERSATION_STATE_ONLINE)
            status is Status.Offline -> stringProvider.getStringById(R.string.CONVERSATION_STATE_OFFLINE)
            else -> null
        }
    }

    /**
     * Do-not-disturb overrides every status colour. Offline and null status get no colour.
     */
    @ColorRes
    private fun getStatusColor(status: Status?, isDoNotDisturb: Boolean): Int? {
        return when {
            isDoNotDisturb -> R.color.status_dnd
            status is Status.Idle -> R.color.status_idle
            status is Status.Online -> R.color.status_online
            else -> null
        }
    }
}
