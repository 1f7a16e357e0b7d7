/*
 * Packages the interactor's presence query as a suspend function value taking a collector and
 * conversation list, with networkEid fixed when constructed.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.service.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the presence/DND updates for the given conversations into the collector.
class ConversationsListInteractorClosure(
    private val interactor: ConversationsListInteractor,
    private val networkEid: String
) : suspend (FlowCollector<Map<String, Pair<Status, Boolean>>>, List<ConversationModel>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Map<String, Pair<Status, Boolean>>>,
        list: List<ConversationModel>
    ) {
        // emitAll suspends until the interactor's flow completes, so this call lasts as long as
        // that flow does.
        collector.emitAll(interactor.getPresenceDndFlow(list, networkEid))
    }
}
