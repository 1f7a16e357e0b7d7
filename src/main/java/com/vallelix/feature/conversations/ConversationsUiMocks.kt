/*
 * Builds fixed sample data for the conversation screens: a list of 20 conversation rows and a
 * thread of 25 messages, each worked out from its loop index alone. Private helpers map an index
 * to a person name, a status text and color pair, message text and attachments, with fallbacks for
 * indices past the listed cases. The same name helper feeds both lists, so conversation titles and
 * message senders draw on one set of names. There is no shared state, and each public call returns
 * a new mutable list.
 */
package com.vallelix.feature.conversations

import com.vallelix.feature.conversations.list.ConversationUiModel
import com.vallelix.feature.conversations.thread.ConversationMessageUiModel
import com.vallelix.module.data.model.domain.HasAnnouncementTypeModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.models.AttachmentUiModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import nl.vallelix.ritualsconnect.R

fun createConversations() = mutableListOf<ConversationUiModel>().apply {
    for (i in 0 until 20) {
        add(createLastMessageByIndex(i))
    }
}

private fun createLastMessageByIndex(index: Int): ConversationUiModel {
    // Indices divisible by 3 (0, 3, 6 and so on) become group conversations and the rest are
    // one-on-one, so index 4 is direct and index 6 is a group.
    val isInDirectMessage = index % 3 != 0
    // Only multiples of 6 take the alternate group name, so index 3 is titled "Sander, Alex and 3
    // more" and index 6 is titled "Jordan, Fjodor and 6 more".
    val isSingleLineText = index % 6 != 0

    val personName = getPersonNameByIndex(index)

    // Index 0 and every index from 10 up fall through to the last text.
    val lastMessageText = when (index) {
        1 -> "Hey, how are you?"
        2 -> "Who won last night?"
        3 -> "Well, maybe we should go to the cinema?"
        4 -> "When we came to the restaurant, the waiter..."
        5 -> "How old is your dog?"
        6 -> "Where's that document?"
        7 -> "Bob left actually."
        8 -> "No, I don't."
        9 -> "What's the weather like?"
        else -> "So we went to this bar and the barman..."
    }

    val groupName = if (isSingleLineText) {
        "Sander, Alex and $index more"
    } else {
        "Jordan, Fjodor and $index more"
    }

    // The time is stepped back by index hours and index squared minutes, so index 2 gives 17:54 -
    // 2h - 4min = 15:50. LocalTime wraps around midnight, so large indices still give a valid
    // clock time. The "HH" pattern is 24-hour and still appends the AM/PM marker, as in "15:50
    // PM".
    val timeString = LocalTime.of(17, 54, 0, 0).minusHours(index.toLong())
        .minusMinutes(index.toLong() * index)
        .format(DateTimeFormatter.ofPattern("HH:mm a"))

    // Do-not-disturb is on for indices 3 and above. Status text and color are filled only for
    // direct conversations, and group rows alone carry a last sender name.
    return ConversationUiModel(
        eid = index.toString(),
        isNewLocalConversation = false,
        isOneOnOne = isInDirectMessage,
        otherUserEid = if (isInDirectMessage) personName else null,
        otherUserDisplayName = if (isInDirectMessage) personName else null,
        isOtherUserDeleted = false,
        avatarUrl = "",
        title = if (isInDirectMessage) personName else groupName,
        lastActiveTime = "$timeString today",
        lastSenderName = if (isInDirectMessage) null else "May Julie",
        lastMessage = lastMessageText,
        lastUpdated = timeString,
        isDndEnabled = index > 2,
        statusText = if (isInDirectMessage) getStatusByIndex(index).first else null,
        statusColor = if (isInDirectMessage) getStatusByIndex(index).second else null,
        isRead = true
    )
}

/**
 * Any index outside 1 to 8, including 0, gets a generated name such as "Mike 12".
 */
private fun getPersonNameByIndex(index: Int): String {
    return when (index) {
        1 -> "Jacob Collier"
        2 -> "Kasper Lindholm"
        3 -> "Dana Petrov"
        4 -> "Holden Caulfield"
        5 -> "Ella Marsh"
        6 -> "Bob Dylan"
        7 -> "Alice Cooper"
        8 -> "Mila Petrov"
        else -> "Mike $index"
    }
}

/**
 * Returns status text with a color resource id. Indices 3 and 5 carry only a color, and indices
 * outside 1 to 8 return two nulls, which leaves a direct conversation without any status.
 */
private fun getStatusByIndex(index: Int): Pair<String?, Int?> {
    return when (index) {
        1 -> Pair("Online", R.color.status_online)
        2 -> Pair("Idle", R.color.status_idle)
        3 -> Pair(null, R.color.status_dnd)
        4 -> Pair("Online", R.color.status_online)
        5 -> Pair(null, R.color.status_dnd)
        6 -> Pair("Idle", R.color.status_idle)
        7 -> Pair("Idle", R.color.status_idle)
        8 -> Pair("Idle", R.color.status_idle)
        else -> Pair(null, null)
    }
}

fun createConversation() = mutableListOf<ConversationMessageUiModel>().apply {
    for (i in 0 until 25) {
        add(createMessageByIndex(i))
    }
}

private fun createMessageByIndex(index: Int): ConversationMessageUiModel {
    val message = when (index) {
        1 -> "Hey, how are you?"
        2 -> "John added Jane and 2 others"
        3 ->
            "Lorem ipsum dolor sit amet, consectetur adipiscing elit, " +
                "sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. " +
                "Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut " +
                "aliquip ex ea commodo consequat."
        4 -> "Do you want to go to the cinema?"
        5 -> "Some other time. I have homework..."
        6 -> "How old is your dog?"
        7 -> "I don't have a dog."
        8 -> "Oh, I thought you had one."
        9 -> "No, I don't."
        10 -> "Well, maybe we should go to the cinema?"
        11 -> "Aaand again..."
        12 -> "When we came to the restaurant, the waiter..."
        13 -> "So we went to this bar and the barman..."
        14 -> "What's the weather like?"
        15 -> "It's raining."
        16 -> "I'm not sure."
        17 -> "I think it's sunny."
        18 -> "I think it's snowy."
        19 -> "Well, I think it's sunny."
        else -> "Not sure."
    }
    // Every message gets the same time, 17:52, formatted as "17:52 PM".
    val timeString = LocalTime.of(17, 54, 0, 0).minusMinutes(2)
        .format(DateTimeFormatter.ofPattern("HH:mm a"))
    val personName = getPersonNameByIndex(index)
    // Even indices are marked as the current user's messages, so the thread alternates sides
    // starting with index 0 as mine.
    val isMyMessage = index % 2 == 0
    // Index 2 is the only announcement, of type participant joined. Index 3 alone has an image and
    // index 4 alone has two file attachments. Both adjacent-author flags are false for every
    // message.
    return ConversationMessageUiModel(
        senderName = personName,
        body = message,
        timestamp = timeString,
        me = isMyMessage,
        eid = index.toString(),
        type = if (index == 2) MessageModel.Type.ANNOUNCEMENT else MessageModel.Type.PRIVATE,
        announcementType = if (index == 2) HasAnnouncementTypeModel.Type.PARTICIPANT_JOINED else null,
        beforeSeparator = null,
        images = if (index == 3) {
            listOf(
                AttachmentUiModel.Image(
                    name = "sample image",
                    url = "",
                    previewUrlBig = "",
                    previewUrlSmall = "",
                    width = 300,
                    height = 200,
                    timestamp = "9:45 AM"
                )
            )
        } else {
            emptyList()
        },
        files = if (index == 4) {
            listOf(
                AttachmentUiModel.File(
                    thumbnailResId = R.drawable.ic_file_pdf,
                    name = "The Sample PDF file",
                    fileName = "test file",
                    size = "1.2 MB",
                    mimeType = "application/pdf",
                    fileUrl = ""
                ),
                AttachmentUiModel.File(
                    thumbnailResId = R.drawable.ic_file_excel,
                    name = "The Sample Excel file",
                    fileName = "test file",
                    size = "42.5 KB",
                    mimeType = "application/msexcel",
                    fileUrl = ""
                )
            )
        } else {
            emptyList()
        },
        isNextMessageSameAuthor = false,
        isPreviousMessageSameAuthor = false
    )
}
