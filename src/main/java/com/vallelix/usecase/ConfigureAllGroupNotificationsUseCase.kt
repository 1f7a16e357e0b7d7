/*
 * Turns one flag into one of two GroupService calls that switch all of a group's notifications on
 * or off. It returns the Retrofit response without inspecting it, so callers must check its
 * status.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.GroupService
import javax.inject.Inject
import retrofit2.Response

class ConfigureAllGroupNotificationsUseCase @Inject constructor(private val groupService: GroupService) {

    suspend fun execute(networkEid: String, groupEid: String, configureAll: Boolean): Response<Unit> {
        return (
            if (configureAll) {
                groupService.enableAllNotifications(networkEid, groupEid)
            } else {
                groupService.disableAllNotifications(networkEid, groupEid)
            }
        )
    }
}
