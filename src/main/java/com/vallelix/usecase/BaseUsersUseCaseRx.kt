/*
 * Turns a paged user-list request, described by one variant of the sealed Params class, into the
 * matching remote call and returns it as a Single of UsersCollectionResponse. Each Params variant
 * carries its own identifiers plus an offset and a page size. Each variant also exposes a
 * collectionEid string built from its identifying fields. Subclasses of the open class reach the
 * API only through the protected getUsersFromApi.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.ChatService
import com.vallelix.api.webservice.UserService
import com.vallelix.extensions.emptyToNull
import com.vallelix.module.data.model.api.response.UsersCollectionResponse
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.toMessageRsvpStatus
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

open class BaseUsersUseCaseRx(
    private val usersApi: UserService,
    private val chatsApi: ChatService
) {
    companion object {
        /**
         * Default page size for every variant except MultipleUsers, which fixes its own.
         */
        const val DEFAULT_PAGE_SIZE = 20
    }

    /**
     * The when is exhaustive over the sealed Params, so adding a variant fails compilation until
     * it gets a branch here. The keyword is passed through emptyToNull before it is sent, and
     * Likers, Audience and Readers take no keyword at all.
     */
    protected fun getUsersFromApi(params: Params): Single<UsersCollectionResponse> =
        when (params) {
            is Params.Network -> usersApi.getUsers(
                params.networkEid,
                null,
                "network",
                null,
                params.keyword.emptyToNull(),
                params.offset,
                params.pageSize
            )
            is Params.Group -> usersApi.getGroupMembers(
                params.networkEid,
                params.groupEid,
                params.keyword.emptyToNull(),
                params.offset,
                params.pageSize
            )
            is Params.Likers -> usersApi.getMessageLikers(
                params.networkEid,
                params.parentEid,
                params.offset,
                params.pageSize
            )
            is Params.Audience -> usersApi.getAudience(
                params.networkEid,
                params.parentEid,
                params.response.toMessageRsvpStatus().name,
                params.offset,
                params.pageSize
            )
            is Params.Readers -> usersApi.getMessageReaders(
                params.networkEid,
                params.parentEid,
                params.isRead,
                params.offset,
                params.pageSize
            )
            is Params.ChatParticipants -> rxSingle { chatsApi.getParticipantsCo(
                params.networkEid,
                params.chatEid,
                params.offset,
                params.pageSize
            ) }
            is Params.MultipleUsers -> usersApi.getMultipleUsers(params.networkEid, params.eids.joinToString(","))
        }

    sealed class Params {
        /**
         * Key made only from identifying fields, with offset and pageSize left out, so every page
         * of one list gets the same value.
         */
        abstract val collectionEid: String
        abstract val offset: Int
        abstract val pageSize: Int

        data class Likers(
            val networkEid: String,
            val parentEid: String,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            override val collectionEid: String = parentEid
        }

        data class Readers(
            val networkEid: String,
            val parentEid: String,
            val isRead: Boolean,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            /**
             * String concatenation of the id and the flag, so "m1" with true gives "m1true" and
             * with false gives "m1false".
             */
            override val collectionEid: String = parentEid + isRead
        }

        data class Audience(
            val networkEid: String,
            val parentEid: String,
            val response: HasEventModel.EventResponse,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            /**
             * Appends the response's toString to the parent id, so each response value of the same
             * message gets its own key.
             */
            override val collectionEid: String = parentEid + response
        }

        data class Network(
            val networkEid: String,
            val keyword: String?,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            /**
             * A null keyword is concatenated as the text "null", so "n1" with null gives "n1null",
             * while an empty keyword gives "n1".
             */
            override val collectionEid: String = networkEid + keyword
        }

        data class Group(
            val networkEid: String,
            val groupEid: String,
            val keyword: String?,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            /**
             * Keyed by group id plus keyword; networkEid is not part of the key.
             */
            override val collectionEid: String = groupEid + keyword
        }

        data class ChatParticipants(
            val networkEid: String,
            val chatEid: String,
            override val offset: Int = 0,
            override val pageSize: Int = DEFAULT_PAGE_SIZE
        ) : Params() {
            override val collectionEid: String = chatEid
        }

        data class MultipleUsers(
            val networkEid: String,
            val eids: Collection<String>
        ) : Params() {
            override val collectionEid: String = eids.joinToString(",")
            /**
             * Offset and page size are fixed here rather than taken as constructor arguments.
             */
            override val offset: Int = 0
            // All requested users are fetched in a single page
            override val pageSize: Int = Int.MAX_VALUE
        }
    }
}
