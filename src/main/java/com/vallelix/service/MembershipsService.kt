package com.vallelix.service

import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.util.Logger
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The active user's groups in the current network, loaded once per fetch and kept in memory.
 * Listeners hear of every completed fetch, also of one that started before they were added.
 */
@Singleton
class MembershipsService @Inject constructor(
    private val groupRepository: GroupRepository,
) {
    fun interface InitializationListener {
        fun onGroupsInitialized(groups: MutableList<GroupResponse>)
    }

    private val initializationListeners = CopyOnWriteArrayList<InitializationListener>()

    @Volatile
    var groups: List<GroupResponse> = emptyList()
        private set

    /** Enterprise groups (business units, departments) are the ones that carry a group type. */
    val isMemberOfEnterpriseGroup: Boolean
        get() = groups.any { it.groupType != null }

    fun fetchGroups(networkEid: String, userEid: String?) {
        groupRepository.getGroupsAggregate(networkEid, { aggregate ->
            groups = aggregate.getMyGroups().orEmpty()
            initializationListeners.forEach { it.onGroupsInitialized(groups.toMutableList()) }
        }, { error ->
            Logger.reportWarning(TAG, "Unable to load the groups of $userEid", error)
        })
    }

    fun addInitializationListener(listener: InitializationListener) {
        initializationListeners.addIfAbsent(listener)
    }

    fun removeInitializationListener(listener: InitializationListener) {
        initializationListeners.remove(listener)
    }

    companion object {
        private val TAG = MembershipsService::class.java.simpleName
    }
}
