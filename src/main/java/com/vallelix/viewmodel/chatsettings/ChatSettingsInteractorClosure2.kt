/*
 * For a list of users, builds one flow per user from that user's presence-dnd stream and hands the
 * array to ChatSettingsInteractorClosure4, forwarding every list it emits to the collector. It is
 * a suspend function of a collector and a value, the shape that a transformLatest block takes.
 */
package com.vallelix.viewmodel.chatsettings

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ChatSettingsInteractorClosure2(private val interactor: ChatSettingsInteractor) :
    suspend (FlowCollector<List<Triple<UserModel, Status, Boolean>>>, List<UserModel>) -> Unit {

    // Combines the presence of every participant into a single flow
    override suspend fun invoke(
        collector: FlowCollector<List<Triple<UserModel, Status, Boolean>>>,
        users: List<UserModel>
    ) {
        collector.emitAll(
            ChatSettingsInteractorClosure4(
                users.map { user ->
                    val presenceDndByUserEidFlow =
                        interactor.presenceDndRepository.getPresenceDndByUserEidFlow(user.eid)
                    // The repository is reached through the interactor's internal property.
                    ChatSettingsInteractorClosure5(presenceDndByUserEidFlow, user)
                }.toList().toTypedArray<Flow<Triple<UserModel, Status, Boolean>>>()
            )
        )
    }
}
