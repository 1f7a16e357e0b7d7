/*
 * Loads one page of conversations for the active user from the chat service and stores it. With no
 * conversation id, the stored list is replaced. With an id, that stored conversation's lastUpdated
 * time becomes the dateBefore cursor and the results are appended. Before storing, each one-on-one
 * conversation also records the other participant's presence and do-not-disturb state.
 */
package com.vallelix.usecase.conversations

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toZonedIsoString
import com.vallelix.module.data.model.api.response.ConversationResponse
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.PresenceDndRepository
import com.vallelix.storage.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

class LoadConversationsListUseCase @Inject constructor(
    private val chatService: ChatService,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository,
    private val presenceDndRepository: PresenceDndRepository,
) {

    suspend fun execute(
        networkEid: String,
        conversationEid: String?,
    ): Boolean {
        // If the id has no stored chat, this is null and the request is sent without dateBefore.
        // The results are still appended, because the branch below checks the id, not this value.
        val oldestConversation = conversationEid?.let { eid ->
            chatRepository.getChatByEidFlow(eid).firstOrNull()
        }?.toNullable()

        val activeUser = userRepository.activeUserFlow.filterSome().first()

        val last = oldestConversation?.lastUpdated?.toLocalDateTime()
        val timestamp = last?.toZonedIsoString()
        val conversationsResponse = chatService.getConversations(
            networkEid = networkEid,
            dateBefore = timestamp,
            limit = LIMIT,
        )

        conversationsResponse.embedded.conversations.forEach { conversationResponse ->
            savePresenceAndDndStatus(conversationResponse, activeUser)
        }
        val conversationModels = conversationsResponse.embedded.conversations.map { conversationResponse ->
            conversationResponse.toModel(activeUser = activeUser)
        }

        if (conversationEid == null) {
            chatRepository.saveConversations(conversationModels)
        } else {
            chatRepository.addConversations(conversationModels)
        }

        // Returns true when a full page of 20 arrived, which means more may follow.
        return conversationModels.count() >= LIMIT
    }

    private fun savePresenceAndDndStatus(conversationResponse: ConversationResponse, activeUser: UserModel) {
        if (conversationResponse.conversationType != ConversationResponse.ConversationType.ONE_ON_ONE)
            return
        // The first participant whose eid differs from the active user's is treated as the other
        // person. If there is none, nothing is saved.
        val participant = conversationResponse.embedded.participants
            .firstOrNull { it.eid != activeUser.eid } ?: return
        val presenceStatusString = participant.presenceStatus
        // Presence is saved only when the string is present and Status.fromString returns a
        // non-null status.
        presenceStatusString?.let {
            Status.fromString(it, null)
        }?.let {
            presenceDndRepository.saveUserPresence(participant.eid, it)
        }

        participant.dnd?.let {
            presenceDndRepository.saveUserDnd(participant.eid, it.dndEnabled)
        }
    }

    companion object {
        private const val LIMIT = 20
    }
}
