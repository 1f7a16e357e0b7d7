/*
 * Leaves a conversation by telling the server when needed and then deleting the local copy. If no
 * stored chat matches the id, it returns at once.
 */
package com.vallelix.usecase.conversations

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.extensions.filterSome
import com.vallelix.storage.repository.ChatRepository
import kotlinx.coroutines.flow.firstOrNull

class LeaveConversationUseCase @Inject constructor(
    private val chatService: ChatService,
    private val chatRepository: ChatRepository,
) {

    suspend fun execute(networkEid: String, conversationEid: String) {
        val conversation = chatRepository.getChatByEidFlow(conversationEid).filterSome().firstOrNull() ?: return

        // Conversations flagged as new and local skip the server call, but the local copy is
        // removed either way.
        if (!conversation.isNewLocalConversation) {
            chatService.leaveConversation(networkEid, conversationEid)
        }

        chatRepository.removeConversation(conversationEid)
    }
}
