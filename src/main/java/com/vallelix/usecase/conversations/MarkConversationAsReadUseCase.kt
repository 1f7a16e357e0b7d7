/*
 * Marks a conversation read on the chat service first, then in the local repository; if the remote
 * call throws, local state stays unchanged.
 */
package com.vallelix.usecase.conversations

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.storage.repository.ChatRepository

class MarkConversationAsReadUseCase @Inject constructor(private val chatService: ChatService, private val chatRepository: ChatRepository) {
    suspend fun execute(networkEid: String, conversationId: String) {
        chatService.markAsRead(networkEid, conversationId)
        chatRepository.markAsRead(conversationId)
    }
}
