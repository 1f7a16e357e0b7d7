package com.vallelix.viewmodel.chatsettings

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * The active user and the other participants as ParticipantsLoaded results.
 */
class ChatSettingsInteractorClosure3(
    private val upstream: Flow<Pair<UserModel, List<Triple<UserModel, Status, Boolean>>>>
) : Flow<ChatSettingsResult> {
    /**
     * Each collection subscribes to the upstream anew. The filtering is done in
     * ParticipantsFilterCollector.
     */
    override suspend fun collect(collector: FlowCollector<ChatSettingsResult>) =
        upstream.collect(ParticipantsFilterCollector(collector))
}

/**
 * The latest value of every participant's flow, as one list in the participants' order; no
 * participants give one empty list.
 */
class ChatSettingsInteractorClosure4(
    private val flows: Array<Flow<Triple<UserModel, Status, Boolean>>>
) : Flow<List<Triple<UserModel, Status, Boolean>>> {
    override suspend fun collect(collector: FlowCollector<List<Triple<UserModel, Status, Boolean>>>) {
        // combine over zero flows would never emit, so the empty case emits its one empty list
        // here.
        if (flows.isEmpty()) {
            collector.emit(emptyList())
        } else {
            // Emits only after every participant's flow has emitted at least once.
            combine(*flows) { it.toList() }.collect(collector)
        }
    }
}

/**
 * The user with its presence status and do-not-disturb flag.
 */
class ChatSettingsInteractorClosure5(
    private val presenceDndFlow: Flow<Pair<Status, Boolean>>,
    private val user: UserModel
) : Flow<Triple<UserModel, Status, Boolean>> by presenceDndFlow.map({ (status, dnd) -> Triple(user, status, dnd) })
