/*
 * Reads the stored current user, and wraps the callback-based user request as a Flow that emits
 * the fetched user once and then completes.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.util.DateTimeProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import javax.inject.Inject

class GetUserUseCaseCo @Inject constructor(
    private val userRepositoryCo: UserRepository,
    private val userRepository: com.vallelix.storage.repository.user.UserRepository,
    private val dateTimeProvider: DateTimeProvider
) {

    val activeUser: UserResponse?
        get() = userRepository.currentUser

    fun getUserFlow(
        networkEid: String?,
        userEid: String?
    ): Flow<UserResponse> = callbackFlow {
        // The request carries the default zone id.
        val timezone = dateTimeProvider.getDefaultZoneId().id
        userRepository.getUser(
            networkEid,
            userEid,
            timezone,
            {
                // The user is saved as a domain model before it is emitted, and close() then ends
                // the flow after that one value.
                userRepositoryCo.saveUser(it.toModel())
                trySend(it)
                close()
            },
            {
                // The error closes the flow with that exception, so the collector receives it.
                close(it)
            }
        )

        // awaitClose suspends until one of the callbacks closes the channel. Without it,
        // callbackFlow fails as soon as the block returns.
        awaitClose()
    }
}
