/*
 * Loads one page of a collection's users from the server on the injected IO dispatcher, records
 * each user's do-not-disturb and presence state, then stores the page and emits whether another
 * page may follow. The network's online-status feature flag gates the presence data: when it is
 * off, DND is stored as false and presence as Unknown. An offset of 0 replaces the stored
 * collection while any other offset appends, so paging must begin at 0.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.ChatService
import com.vallelix.api.webservice.UserService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.service.Status
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.PresenceDndRepository
import com.vallelix.storage.repository.UserRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import javax.inject.Inject

class LoadUsersUseCase @Inject constructor(
    userApi: UserService,
    chatApi: ChatService,
    private val userRepository: UserRepository,
    private val presenceDndRepository: PresenceDndRepository,
    private val dbHandler: IDBHandler,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : BaseUsersUseCase(userApi, chatApi) {

    fun execute(params: Params): Flow<Boolean> {
        return flow {
            // A network missing from the database, or one without features, counts as having the
            // feature enabled.
            val onlineStatusFeatureEnabled = dbHandler.getNetwork(params.networkEid)?.features?.userOnlineStatus ?: true
            val usersResponse = getUsersFromApi(params)

            usersResponse.users.forEach {
                if (it.dnd != null) {
                    // Only users whose response carries a dnd field get a write; others are left
                    // untouched here.
                    presenceDndRepository.saveUserDnd(it.eid, it.dnd.dndEnabled && onlineStatusFeatureEnabled)
                }
                if (it.presenceStatus != null) {
                    // With the feature off, a known presence value is still overwritten, with
                    // Unknown.
                    val status = if (onlineStatusFeatureEnabled) {
                        it.presenceStatus.toStatus()
                    } else {
                        Status.Unknown
                    }
                    presenceDndRepository.saveUserPresence(it.eid, status)
                }
            }

            // The page size drives the emitted value below: with pageSize 20, a page of 20 emits
            // true and a page of 7 emits false; when the total is an exact multiple, one more
            // request returns an empty page and emits false.
            val users = usersResponse.users.map { userResponse -> userResponse.toModel() }

            // The first page resets the collection so stale members from an earlier load are
            // dropped.
            if (params.offset == 0) {
                userRepository.saveUsersCollection(params.collectionEid, users)
            } else {
                userRepository.addUsersToCollection(params.collectionEid, users)
            }

            // a full page means more users may follow
            emit(users.size == params.pageSize)
        }.flowOn(dispatcher)
    }

    /**
     * Matching is exact, so unrecognized or differently cased strings become Unknown; Idle and
     * Offline are built with null.
     */
    private fun String.toStatus():Status {
        return when (this) {
            "idle" -> Status.Idle(null)
            "online" -> Status.Online
            "offline" -> Status.Offline(null)
            else -> Status.Unknown
        }
    }
}
