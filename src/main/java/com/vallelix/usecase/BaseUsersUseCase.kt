/*
 * Fetches one page of users from the user or chat web service, chosen by which Params subtype the
 * caller builds. getUsersFromApi is the single entry point: it switches on the Params variant and
 * forwards its ids, search keyword, offset and page size to the matching service call. Each
 * variant also exposes collectionEid, a string built from its identifying fields.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.ChatService
import com.vallelix.api.webservice.UserService
import com.vallelix.extensions.emptyToNull
import com.vallelix.module.data.model.api.response.UsersCollectionResponse
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.toMessageRsvpStatus

open class BaseUsersUseCase(
    private val usersApi: UserService,
    private val chatsApi: ChatService
) {
    /**
     * The when is used as an expression over a sealed class, so adding a Params subtype will not
     * compile until a branch is added here.
     */
    suspend fun getUsersFromApi(params: Params): UsersCollectionResponse =
        when (params) {
            is Params.Network -> usersApi.getUsersCo(
                networkEid = params.networkEid,
                groupEid = null,
                visibility = "network",
                role = null,
                search = params.keyword.emptyToNull(),
                offset = params.offset,
                limit = params.pageSize
            )
            is Params.Group -> usersApi.getGroupMembersCo(
                networkEid = params.networkEid,
                groupEid = params.groupEid,
                query = params.keyword.emptyToNull(),
                offset = params.offset,
                limit = params.pageSize
            )
            is Params.Likers -> usersApi.getMessageLikersCo(
                networkEid = params.networkEid,
                messageEid = params.parentEid,
                offset = params.offset,
                limit = params.pageSize
            )
            is Params.Audience -> usersApi.getAudienceCo(
                networkEid = params.networkEid,
                messageEid = params.parentEid,
                rsvp = params.response.toMessageRsvpStatus().name,
                offset = params.offset,
                limit = params.pageSize
            )
            is Params.Readers -> usersApi.getMessageReadersCo(
                networkEid = params.networkEid,
                messageEid = params.parentEid,
                read = params.isRead,
                offset = params.offset,
                limit = params.pageSize
            )
            is Params.ChatParticipants -> chatsApi.getParticipantsCo(
                networkEid = params.networkEid,
                conversationEid = params.chatEid,
                offset = params.offset,
                limit = params.pageSize
            )
            is Params.MultipleUsers -> usersApi.getMultipleUsersCo(
                networkEid = params.networkEid,
                eids = params.eids.joinToString(",")
            )
        }

    /**
     * Describes what to load and which page of it; offset and pageSize pass straight through as
     * the request's offset and limit.
     */
    sealed class Params {
        abstract val networkEid: String
        abstract val offset: Int
        abstract val pageSize: Int
        /**
         * Key built by string concatenation of each variant's identifying fields, so two requests
         * for the same list with different offsets share it.
         */
        abstract val collectionEid: String

        data class Network(
            override val networkEid: String,
            val keyword: String?,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            /**
             * A null keyword is concatenated as the text "null", so networkEid "n1" with no
             * keyword gives "n1null".
             */
            override val collectionEid = networkEid + keyword
        }

        data class Likers(
            override val networkEid: String,
            val parentEid: String,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            override val collectionEid = parentEid
        }

        data class Group(
            override val networkEid: String,
            val groupEid: String,
            val keyword: String?,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            override val collectionEid = groupEid + keyword
        }

        data class Audience(
            override val networkEid: String,
            val parentEid: String,
            val response: HasEventModel.EventResponse,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            /**
             * Appends the response's string form, so each RSVP answer for one message gets its own
             * key.
             */
            override val collectionEid = parentEid + response
        }

        data class Readers(
            override val networkEid: String,
            val parentEid: String,
            val isRead: Boolean,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            /**
             * parentEid "m1" with isRead true gives "m1true", which keeps read and unread lists
             * apart.
             */
            override val collectionEid = parentEid + isRead
        }

        data class ChatParticipants(
            override val networkEid: String,
            val chatEid: String,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            override val collectionEid = chatEid
        }

        data class MultipleUsers(
            override val networkEid: String,
            val eids: Collection<String>
        ) : Params() {
            /**
             * An empty eids collection gives an empty key.
             */
            override val collectionEid = eids.joinToString(",")
            override val offset = 0
            /**
             * Int.MAX_VALUE marks this query as a single unpaged batch, since getUsersFromApi
             * sends no limit for it.
             */
            override val pageSize: Int = Int.MAX_VALUE
        }
    }

    companion object {
        /**
         * Page size used by every paged variant unless the caller passes its own.
         */
        const val DEFAULT_PAGE_SIZE = 20
    }
}
