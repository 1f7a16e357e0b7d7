/*
 * Creates new conversations and stores them locally. A one-on-one conversation is only a
 * device-side draft, while a group conversation is first created through chatService. Both paths
 * look up each participant in userRepository and fetch it through getUserUseCaseCo when it is not
 * stored. Each then adds the active user, builds a ConversationModel with one shared timestamp and
 * zero unread messages, saves it with saveChat and returns it.
 */
package com.vallelix.feature.conversations.usecases

import javax.inject.Inject

import com.vallelix.api.webservice.ChatService
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.request.AddParticipantsRequest
import com.vallelix.module.data.model.api.response.ApiObjectResponse
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.ConversationModel.ConversationDetail.Group
import com.vallelix.module.data.model.domain.ConversationModel.ConversationDetail.Single
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.usecase.GetUserUseCaseCo
import java.time.ZonedDateTime
import java.util.UUID
import kotlinx.coroutines.flow.first

/**
 * @usecase
 * Use case to create a new conversation.
 */
class StartNewConversationUseCase @Inject constructor(
    private val chatService: ChatService,
    private val chatRepository: ChatRepository,
    private val userRepository: UserRepository,
    private val getUserUseCaseCo: GetUserUseCaseCo
) {

    /**
     * Never calls chatService. The draft gets a random "new_" eid and isNewLocalConversation =
     * true, so it exists only on the device.
     */
    suspend fun createNewOneOnOneConversation(networkEid: String, userEid: String): ConversationModel {
        // One timestamp is used for both started and lastUpdated, so a new conversation's two
        // times are equal.
        val createdAt = ZonedDateTime.now()
        val activeUser = userRepository.getActiveUserFlow().filterSome().first()
        val draftConversationParticipant =
            userRepository.getUserByEidFlow(userEid).first().toNullable() ?: getUserUseCaseCo.getUserFlow(
                networkEid,
                userEid
            ).first().toModel()

        // Participants are ordered with the active user first and the other user second.
        val tempConversationModel =
            ConversationModel(
                getNewConversationEid(),
                createdAt,
                createdAt,
                0,
                Single(userEid, draftConversationParticipant.name.fullName, draftConversationParticipant.userState),
                true,
                listOf(activeUser, draftConversationParticipant),
                null
            )

        chatRepository.saveChat(tempConversationModel)
        // Receives the other user's eid, not the temporary conversation eid.
        chatRepository.saveLocalChat(userEid)
        return tempConversationModel
    }

    /**
     * The participant count includes the active user, so three eids give numParticipants = 4.
     * Duplicate eids are not removed.
     */
    suspend fun createNewGroupConversation(networkEid: String, userEids: List<String>): ConversationModel {
        val createdAt = ZonedDateTime.now()
        val participants = mutableListOf<UserModel>()

        // Use the locally stored user if present, otherwise fetch it
        for (userEid: String in userEids) {
            val participant = userRepository.getUserByEidFlow(userEid).first().toNullable()
                ?: getUserUseCaseCo.getUserFlow(networkEid, userEid).first().toModel()
            participants.add(participant)
        }

        // Takes the first emitted value, and `!!` throws if it holds no user.
        val activeUser = userRepository.getActiveUserFlow().first().toNullable()!!
        participants.add(activeUser)
        // Every participant, the active user included, is sent with the type "user".
        val addParticipantsRequest = AddParticipantsRequest(participants.map { ApiObjectResponse(it.eid, "user") })
        // The `!!` throws if body() returns null, and in that case nothing is saved locally.
        val createdConversation = chatService.createConversation(networkEid, addParticipantsRequest).body()!!

        // The conversation uses the server's eid and icon, so it is not marked as a new local
        // conversation.
        val tempConversationModel =
            ConversationModel(
                createdConversation.eid,
                started = createdAt,
                lastUpdated = createdAt,
                numUnreadMessages = 0,
                details = Group(null, numParticipants = participants.size, iconThumbnailUrl = createdConversation.data.iconThumbnailUrl),
                isNewLocalConversation = false,
                participants = participants,
                lastMessage = null
            )

        chatRepository.saveChat(tempConversationModel)

        return tempConversationModel
    }

    /**
     * Temporary local eid for a conversation that so far only exists on the device.
     */
    private fun getNewConversationEid() = "new_${UUID.randomUUID()}"
}
