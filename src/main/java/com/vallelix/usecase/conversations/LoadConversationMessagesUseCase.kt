/*
 * Fetches conversation messages from the chat service and stores them locally. loadAll pulls one
 * page of up to LIMIT messages and reports whether another page may exist. It either replaces the
 * stored list or, when paging, appends messages dated before the last stored one. loadSingle
 * fetches one message by id and appends it. It then updates the conversation's last message or,
 * for announcements, its avatar or title.
 */
package com.vallelix.usecase.conversations

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toLocalDateTime
import com.vallelix.extensions.toZonedIsoString
import com.vallelix.module.data.model.domain.ConversationMessageModel
import com.vallelix.module.data.model.domain.HasAnnouncementTypeModel.Type
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.conversations.ConversationMessageRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

class LoadConversationMessagesUseCase @Inject constructor(
    private val chatService: ChatService,
    private val conversationMessageRepository: ConversationMessageRepository,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository,
) {

    suspend fun loadAll(networkEid: String, conversationEid: String, isPaging: Boolean): Boolean {
        // When paging, the cursor is the creation date of the last item in the first emission of
        // the stored list. If that list is empty or never emits, the cursor stays null and the
        // call acts like a fresh load.
        val lastMessageCreatedDate = if (isPaging) {
            conversationMessageRepository.getConversationMessagesFlow(conversationEid)
                .firstOrNull()
                ?.lastOrNull()
                ?.createdDate?.toLocalDateTime()
        } else {
            null
        }
        val before = lastMessageCreatedDate?.toZonedIsoString()

        val conversationMessagesResponse =
            chatService.getConversationMessages(networkEid, conversationEid, limit = LIMIT, dateBefore = before)
        val messageModels = conversationMessagesResponse.embedded.messages.map { it.toModel() }

        // This branch checks the cursor, not isPaging, so a paging request with no stored messages
        // replaces the list instead of appending.
        if (lastMessageCreatedDate == null) {
            conversationMessageRepository.saveConversationMessages(conversationEid, messageModels)
        } else {
            conversationMessageRepository.addConversationMessages(conversationEid, messageModels)
        }

        // A full page (for example 25 results with LIMIT 25) means more may be available, while 24
        // or fewer ends paging.
        return messageModels.count() >= LIMIT
    }

    suspend fun loadSingle(
        networkEid: String,
        conversationEid: String,
        messageEid: String,
    ) {
        // Suspends until an active user is present, because its eid decides whether the message
        // counts as unread.
        val activeUser = userRepository.activeUserFlow.filterSome().first()

        val conversationMessageModel = chatService.getConversationMessage(networkEid, messageEid).toModel()
        val conversationType = conversationMessageModel.type
        val announcementType = conversationMessageModel.announcementType

        conversationMessageRepository.addConversationMessages(conversationEid, listOf(conversationMessageModel))

        // Only private messages update the last message, and only announcements with a non-null
        // type update conversation details. Any other message is just stored.
        when {
            conversationType === MessageModel.Type.PRIVATE -> {
                saveConversationLastMessage(
                    conversationEid = conversationEid,
                    conversationMessageModel = conversationMessageModel,
                    activeUserModel = activeUser,
                )
            }

            conversationType === MessageModel.Type.ANNOUNCEMENT && announcementType != null -> {
                saveAnnouncement(
                    conversationEid = conversationEid,
                    conversationMessageModel = conversationMessageModel,
                    announcementType = announcementType,
                )
            }
        }
    }

    private fun saveConversationLastMessage(
        conversationEid: String,
        conversationMessageModel: ConversationMessageModel,
        activeUserModel: UserModel,
    ) {
        // Messages written by someone other than the active user mark the conversation unread, and
        // the user's own messages do not.
        val isHumanMessage = conversationMessageModel.authorEid != activeUserModel.eid
        return chatRepository.saveConversationLastMessage(
            conversationEid = conversationEid,
            conversationMessageModel = conversationMessageModel,
            isUnread = isHumanMessage,
        )
    }

    private fun saveAnnouncement(
        conversationEid: String,
        conversationMessageModel: ConversationMessageModel,
        announcementType: Type,
    ) {
        when (announcementType) {
            Type.ICON_CHANGED -> {
                // If the announcement data lacks the new icon URL or title, the method returns
                // without changing the conversation.
                val iconThumbnailUrl = conversationMessageModel.data?.iconThumbnailUrl ?: return
                chatRepository.updateAvatar(conversationEid, iconThumbnailUrl)
            }

            Type.TITLE_CHANGED -> {
                val newTitle = conversationMessageModel.data?.newTitle ?: return
                chatRepository.updateTitle(conversationEid, newTitle)
            }

            else -> {
                // No action needed for other announcement types
            }
        }
    }

    companion object {
        private const val LIMIT = 25
    }
}
