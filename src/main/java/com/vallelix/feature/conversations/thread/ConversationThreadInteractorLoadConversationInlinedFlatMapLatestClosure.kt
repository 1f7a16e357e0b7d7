/*
 * Maps a conversation model to a stream of presence and do-not-disturb state for the
 * conversation's other user.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.module.data.model.domain.ConversationModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class ConversationThreadInteractorLoadConversationInlinedFlatMapLatestClosure(
    private val interactor: ConversationThreadInteractor
) : suspend (FlowCollector<Any?>, ConversationModel) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, model: ConversationModel) {
        // emitAll keeps forwarding until the chosen flow completes: a Single conversation forwards
        // the other user's presence flow, and any other detail type yields exactly one null, so
        // downstream must accept a missing presence.
        collector.emitAll(
            when (val conversation = model.details) {
                is ConversationModel.ConversationDetail.Single ->
                    interactor.presenceDndRepository.getPresenceDndByUserEidFlow(
                        conversation.otherUserEid
                    )
                else -> flowOf(null)
            }
        )
    }
}
