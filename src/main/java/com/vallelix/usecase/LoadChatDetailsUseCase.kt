package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Fetches one chat with its participants and last message, stores it and emits it once.
 */
class LoadChatDetailsUseCase @Inject constructor(
    private val chatService: ChatService,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository,
) {
    /**
     * Each collection fetches the chat again.
     */
    fun execute(networkEid: String, conversationEid: String): Flow<ConversationModel> = flow {
        // Fetched before waiting for the active user, so a network error fails the flow even while
        // no user is present.
        val response = chatService.getConversation(networkEid, conversationEid)
        // Suspends until an active user is present; it tells the other participant apart.
        val activeUser = userRepository.activeUserFlow.filterSome().first()
        val conversation = response.toModel(activeUser)
        // Saved before emitting, so a collector that reads the repository already finds the chat.
        chatRepository.saveChat(conversation)
        emit(conversation)
    }
}
