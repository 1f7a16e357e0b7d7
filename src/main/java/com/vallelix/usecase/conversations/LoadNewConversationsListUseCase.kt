/*
 * Fetches conversations changed after the first stored conversation's timestamp, converts them
 * with the active user, and adds them to the repository. With nothing stored, no request is made.
 */
package com.vallelix.usecase.conversations

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toZonedIsoString
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.UserRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

class LoadNewConversationsListUseCase @Inject constructor(
    private val chatService: ChatService,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository,
) {

    suspend fun execute(networkEid: String) {
        // Only the first emission is read; a flow that ends without one returns early.
        val conversations = chatRepository.getConversationsFlow().firstOrNull() ?: return
        // An empty list also stops here.
        val latestConversation = conversations.firstOrNull() ?: return

        // Suspends until the active-user flow yields a value passing filterSome.
        val user = userRepository.getActiveUserFlow()
            .filterSome()
            .first()

        // Only fetch conversations modified after the newest stored one
        val lastUpdatedServerModified = latestConversation.lastUpdated.toLocalDateTime().toZonedIsoString()
        // Asks for at most LIMIT, 10, conversations per run.
        val result = chatService.getConversations(
            networkEid = networkEid,
            dateAfter = lastUpdatedServerModified,
            limit = LIMIT
        ).embedded.conversations.map { it.toModel(user) }

        chatRepository.addConversations(result)
    }

    companion object {
        private const val LIMIT = 10
    }
}
