/*
 * Works out whether the current account may assign group tasks and individual tasks in the active
 * network. Individual assignment depends only on network permissions. Group assignment also holds
 * when the account can address at least one group for tasks. The group list comes from a callback
 * API wrapped in a coroutine and is kept in fields keyed by network eid and account id, so
 * repeated calls reuse it until either key changes.
 */
package com.vallelix.usecase.tasks

import javax.inject.Inject

import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.util.SharedStorageUtils
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * This class loads the permissions for managing tasks.
 *
 * @param networkRepositoryCo The repository for network data.
 * @param groupRepository The repository for group data.
 * @param sharedStorageUtils The utility class for accessing shared storage.
 */
class LoadManageTaskPermissions @Inject constructor(
    private val networkRepositoryCo: NetworkRepositoryCo,
    private val groupRepository: GroupRepository,
    private val sharedStorageUtils: SharedStorageUtils
) {
    /**
     * Set only by a successful fetch, where all three fields are written together so they describe
     * the same request.
     */
    private var cachedGroups: List<RecipientGroupResponse>? = null
    private var cachedNetworkEid: String? = null
    private var cachedAccountId: String? = null

    suspend fun execute(): ManageTaskPermissions {
        val network = networkRepositoryCo.getActiveNetworkFlow().first()
        val accountId = sharedStorageUtils.getAccountId()

        val cached = cachedGroups
        // A mismatch on either key forces a refetch. For example, switching networks after a call
        // makes cachedNetworkEid differ, so the groups load again.
        val groups = if (cached == null || cachedNetworkEid != network.eid || cachedAccountId != accountId) {
            fetchGroups(networkEid = network.eid, accountId = accountId)
        } else {
            cached
        }

        val canManageOrAssignGroupTasks = network.hasPermission("manage_group_tasks") ||
            network.hasPermission("assign_group_tasks")
        val canAssignGroupTasks = canManageOrAssignGroupTasks || groups.isNotEmpty()
        val canAssignIndividualTasks = network.hasPermission("manage_individual_tasks") ||
            network.hasPermission("assign_individual_tasks")

        return ManageTaskPermissions(canAssignGroupTasks, canAssignIndividualTasks)
    }

    private suspend fun fetchGroups(networkEid: String, accountId: String?): List<RecipientGroupResponse> {
        // Suspends until a listener callback resumes the continuation. An error is rethrown out of
        // execute and leaves the cache unchanged.
        return suspendCoroutine { continuation ->
            groupRepository.getGroupsForRecipients(
                networkEid,
                GroupsCollectionType.ALL_ADDRESSABLE_FOR_TASKS,
                null,
                1,
                0,
                object : GroupRepository.RecipientGroupsListener {
                    override fun onSuccess(it: List<RecipientGroupResponse>) {
                        cachedNetworkEid = networkEid
                        cachedGroups = it
                        cachedAccountId = accountId
                        continuation.resume(it)
                    }
                },
                { error -> continuation.resumeWithException(error) }
            )
        }
    }

    data class ManageTaskPermissions(
        val canAssignGroupTasks: Boolean,
        val canAssignIndividualTasks: Boolean
    )
}
