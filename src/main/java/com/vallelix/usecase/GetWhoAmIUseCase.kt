/*
 * Suspending pass-through that sends an include string unchanged to UserService.getWhoAmI and
 * returns its response.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.UserService
import com.vallelix.module.data.model.api.response.WhoAmIResponse
import javax.inject.Inject

class GetWhoAmIUseCase @Inject constructor(private val userService: UserService) {
    suspend fun execute(include: String): WhoAmIResponse{
        return userService.getWhoAmI(include)
    }

    /**
     * Ready-made include values, each a comma-separated list of relation paths to pass to execute.
     */
    companion object {
        const val LOAD_USER_ONLY = "user,users.avatar"
        const val NETWORK_NETWORK_INVITES_USER = "networks,networks.emblem,networkInvites,user,users.avatar"
    }
}
