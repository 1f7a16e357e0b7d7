package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.storage.repository.group.GroupRepository
import javax.inject.Inject

class JoinGroupUseCase @Inject constructor(private val groupRepository: GroupRepository) {
    interface Listener {
        fun onSuccess(group: GroupResponse)

        fun onError(e: Throwable, groupEid: String)
    }

    fun joinGroup(networkEid: String, group: GroupResponse, listener: Listener) {
        // The group eid is passed with the error, so the caller knows which join failed.
        groupRepository.joinGroup(networkEid, group, { listener.onSuccess(it) }) { listener.onError(it, group.eid) }
    }
}
