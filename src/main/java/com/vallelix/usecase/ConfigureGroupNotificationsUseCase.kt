/*
 * Toggles a group's notifications optimistically: the local database and repository change first,
 * then the server call runs, and a failure writes the opposite value locally. Afterwards the group
 * is fetched from the server and stored again, so the final local state follows the server's.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.GroupService
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.GroupRepository
import javax.inject.Inject

class ConfigureGroupNotificationsUseCase @Inject constructor(
    private val groupService: GroupService,
    private val groupRepository: GroupRepository,
    private val dbHandler: IDBHandler
) {

    suspend fun execute(networkEid: String, groupEid: String, configure: Boolean) {
        val operation = runCatching {
            configureLocally(groupEid, configure)
            configureNotification(networkEid, groupEid, configure)
        }
        if (operation.isFailure) {
            configureLocally(groupEid, !configure)
        }
        // Runs after both success and failure; an exception here reaches the caller, unlike the
        // service error above.
        syncGroup(networkEid, groupEid)
    }

    internal suspend fun configureNotification(networkEid: String, groupEid: String, configure: Boolean) {
        if (configure) {
            groupService.enableNotifications(networkEid, groupEid)
        } else {
            groupService.disableNotifications(networkEid, groupEid)
        }
    }

    private fun configureLocally(groupEid: String, configure: Boolean) {
        val group = dbHandler.getGroup(groupEid)
        val newGroup = group.copy(
            endUserMetadata = group.endUserMetadata?.copy(isNotificationsEnabled = configure)
        )
        dbHandler.addGroup(newGroup)
        groupRepository.updateGroup(newGroup.toModel())
    }

    private suspend fun syncGroup(networkEid: String, groupEid: String) {
        val group = groupService.getGroup(networkEid, groupEid)
        dbHandler.addGroup(group)
        groupRepository.updateGroup(group.toModel())
    }
}
