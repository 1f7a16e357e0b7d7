/*
 * Emits ParticipantsLoaded and removes the pair's own user from the triples by eid.
 */
package com.vallelix.viewmodel.chatsettings

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status
import kotlinx.coroutines.flow.FlowCollector

class ParticipantsFilterCollector(private val collector: FlowCollector<ChatSettingsResult>) :
    FlowCollector<Pair<UserModel, List<Triple<UserModel, Status, Boolean>>>> {
    override suspend fun emit(value: Pair<UserModel, List<Triple<UserModel, Status, Boolean>>>) {
        // Example: if the user has eid u1 and there are triples for u1 and u2, only the u2 triple
        // is kept.
        collector.emit(
            ChatSettingsResult.ParticipantsLoaded(value.first, value.second.filter { it.first.eid != value.first.eid })
        )
    }
}
