/*
 * Sends a user's profile fields to the server, then either re-reads the user reactively or returns
 * the server's feedback from a suspend call. Both methods build the same UserProfileRequest by
 * copying each profile field from the given UserResponse, and address it by networkEid and the
 * user's own eid. The reactive path runs the update first and, only after it succeeds, switches to
 * the IO scheduler and hands over to GetUserUseCase. No state is kept between calls.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.UserService
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.request.UserProfileRequest
import com.vallelix.module.data.model.api.response.FeedbackResponse
import com.vallelix.module.data.model.api.response.UserResponse
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class UpdateUserProfileUseCase @Inject constructor(
    @IoScheduler private val ioScheduler: Scheduler,
    private val getUserUseCase: GetUserUseCase,
    private val userService: UserService
) {
    /**
     * The Single emits whatever GetUserUseCase.observeUser yields once the update succeeds; if the
     * update errors, the flatMap never runs and the error reaches the subscriber.
     */
    fun execute(networkEid: String, user: UserResponse): Single<UserResponse> {
        return userService.updateUserProfile(
            networkEid,
            user.eid,
            UserProfileRequest(
                eid = user.eid,
                type = user.type,
                address = user.address,
                birthday = user.birthday,
                emailAddresses = user.emailAddresses,
                fullName = user.fullName,
                jobTitle = user.jobTitle,
                languages = user.languages,
                name = user.name,
                preferredLanguage = user.preferredLanguage,
                primaryEmail = user.primaryEmail,
                telephoneNumbers = user.telephoneNumbers,
                pronouns = user.pronouns
            )
        )
            .observeOn(ioScheduler)
            .flatMap {
                // The update's own response value is ignored here; its success only triggers the
                // read.
                getUserUseCase.observeUser(networkEid, user.eid)
            }
    }

    /**
     * Returns a default FeedbackResponse when the service yields null, so callers never receive
     * null; service exceptions still propagate.
     */
    suspend fun executeCo(networkEid: String, user: UserResponse): FeedbackResponse {
        return userService.updateUserProfileCo(
            networkEid,
            user.eid,
            UserProfileRequest(
                eid = user.eid,
                type = user.type,
                address = user.address,
                birthday = user.birthday,
                emailAddresses = user.emailAddresses,
                fullName = user.fullName,
                jobTitle = user.jobTitle,
                languages = user.languages,
                name = user.name,
                preferredLanguage = user.preferredLanguage,
                primaryEmail = user.primaryEmail,
                telephoneNumbers = user.telephoneNumbers,
                pronouns = user.pronouns
            )
        ) ?: FeedbackResponse()
    }
}
