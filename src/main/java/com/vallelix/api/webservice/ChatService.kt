/*
 * Retrofit interface for conversations in a network. It covers creating, reading and listing
 * conversations, paging their messages and participants, and posting changes such as leaving,
 * marking read, renaming, setting the avatar and adding participants. Every call is a suspend
 * function. Calls returning retrofit2.Response hand a non-2xx reply back as a value, while calls
 * returning a body type throw HttpException on an error status. The read paths fix embed, limit
 * and properties parameters in the URL, so nested data comes back in one reply.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.AddParticipantsRequest
import com.vallelix.module.data.model.api.request.UpdateChatAvatarRequest
import com.vallelix.module.data.model.api.request.UpdateChatTitleRequest
import com.vallelix.module.data.model.api.response.ConversationCreatedResponse
import com.vallelix.module.data.model.api.response.ConversationMessagesResponse
import com.vallelix.module.data.model.api.response.ConversationResponse
import com.vallelix.module.data.model.api.response.ConversationsResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UsersCollectionResponse
import com.vallelix.module.data.model.api.response.UsersEidsCollectionResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatService {

    /**
     * Takes the same body type as addParticipants, posted to the conversations collection instead
     * of an existing conversation.
     */
    @POST("networks/{network_eid}/conversations/")
    suspend fun createConversation(
        @Path("network_eid") networkEid: String,
        @Body body: AddParticipantsRequest
    ): Response<ConversationCreatedResponse>

    @GET(
        "networks/{network_eid}/conversations/{conversation_eid}/participants/" +
                "?properties[users]=EID"
    )
    /**
     * limit defaults to 1000 when omitted. Retrofit appends it after the fixed parameter, giving
     * participants/?properties[users]=EID&limit=1000.
     */
    suspend fun getAllParticipantsEids(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
        @Query("limit") limit: Int = 1000
    ): UsersEidsCollectionResponse

    /**
     * Embeds the last message with its attachments and author plus the participants. Each embedded
     * list is capped at 100, and author and participant users are trimmed to the listed
     * properties.
     */
    @GET(
        "networks/{network_eid}/conversations/{conversation_eid}/?" +
                "embed=lastMessage.attachments,lastMessage.author,participants&" +
                "limit[messages.attachments]=100&" +
                "limit[messages.participants]=100&" +
                "limit[participants]=100&" +
                "properties[lastMessage.author]=avatarThumbnailUrl,deleted,userState,external,fullName,headerBackgroundUrl,dnd,presenceStatus,name,jobTitle&" +
                "properties[participants]=avatarThumbnailUrl,deleted,userState,external,fullName,headerBackgroundUrl,dnd,presenceStatus,name,jobTitle"
    )
    suspend fun getConversation(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String
    ): ConversationResponse

    @GET(
        "networks/{network_eid}/messages/{message_eid}/?" +
                "embed=attachments,author,originator,participants&" +
                "limit[attachments]=100&" +
                "limit[participants]=100&" +
                "properties[author]=avatarThumbnailUrl,deleted,userState,external,fullName,headerBackgroundUrl,dnd,presenceStatus"
    )
    /**
     * Looks a message up by its own EID; no conversation EID appears in the path.
     */
    suspend fun getConversationMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): MessageResponse

    @GET(
        "networks/{network_eid}/messages/?" +
                "embed=messages.attachments,messages.author,messages.originator,messages.participants&" +
                "limit[messages.attachments]=100&" +
                "limit[messages.participants]=100&" +
                "properties[messages.author]=avatarThumbnailUrl,deleted,userState,external,fullName,headerBackgroundUrl,dnd,presenceStatus"
    )
    suspend fun getConversationMessages(
        @Path("network_eid") networkEid: String,
        @Query("conversation") conversation: String,
        @Query("limit") limit: Int,
        @Query("date_before") dateBefore: String?
    ): ConversationMessagesResponse

    @GET(
        "networks/{network_eid}/conversations/?" +
                "embed=conversations.lastMessage.attachments,conversations.lastMessage.author,conversations.participants&" +
                "limit[messages.attachments]=100&" +
                "limit[messages.participants]=100&" +
                "limit[participants]=100&" +
                "properties[conversations.lastMessage.author]=avatarThumbnailUrl,deleted,userState,external,fullName,headerBackgroundUrl,dnd,presenceStatus,name&" +
                "properties[conversations.participants]=avatarThumbnailUrl,deleted,userState,external,fullName,headerBackgroundUrl,dnd,presenceStatus,name"
    )
    /**
     * Both dates default to null and are then left out of the query. limit has no default, so a
     * caller skipping the dates must pass it by name.
     */
    suspend fun getConversations(
        @Path("network_eid") networkEid: String,
        @Query("date_before") dateBefore: String? = null,
        @Query("date_after") dateAfter: String? = null,
        @Query("limit") limit: Int
    ): ConversationsResponse

    @GET(
        "networks/{network_eid}/conversations/{conversation_eid}/participants/?" +
                "sort[fullName]=asc&" +
                "embed=users&" +
                "properties[users]=presenceStatus,dnd,avatarThumbnailUrl,deleted,userState,external,fullName,name,jobTitle"
    )
    /**
     * Offset paging sorted by full name ascending; offset 40 with limit 20 asks for entries 41 to
     * 60.
     */
    suspend fun getParticipantsCo(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): UsersCollectionResponse

    @POST("networks/{network_eid}/conversations/{conversation_eid}/leave")
    suspend fun leaveConversation(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String
    ): Response<Unit>

    @POST("networks/{network_eid}/conversations/{conversation_eid}/markread")
    suspend fun markAsRead(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String
    ): Response<Unit>

    /**
     * updateAvatar and updateTitle POST to the same conversation URL, so only the body type tells
     * the two requests apart.
     */
    @POST("networks/{network_eid}/conversations/{conversation_eid}/")
    suspend fun updateAvatar(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
        @Body body: UpdateChatAvatarRequest
    ): Response<Unit>

    @POST("networks/{network_eid}/conversations/{conversation_eid}/")
    suspend fun updateTitle(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
        @Body body: UpdateChatTitleRequest
    ): Response<Unit>

    /**
     * Sends the same body type as createConversation, but to an existing conversation's
     * add-participants path.
     */
    @POST("networks/{network_eid}/conversations/{conversation_eid}/add-participants")
    suspend fun addParticipants(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
        @Body body: AddParticipantsRequest
    ): Response<Unit>
}
