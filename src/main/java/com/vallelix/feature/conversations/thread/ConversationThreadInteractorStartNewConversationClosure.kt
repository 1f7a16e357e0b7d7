/*
 * Turns a StartNewConversation action into one ConversationThreadResult emitted to the collector,
 * reusing or creating a conversation through the interactor. One user id takes the one-on-one
 * path, which can stop early with an existing remote conversation; any other count creates a group
 * conversation.
 */
package com.vallelix.feature.conversations.thread

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationThreadInteractorStartNewConversationClosure(
    private val action: ConversationThreadAction.StartNewConversation,
    private val interactor: ConversationThreadInteractor
) : suspend (FlowCollector<ConversationThreadResult>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<ConversationThreadResult>) {
        // The size check picks the path: one id means one-on-one, while zero or several ids both
        // fall into the group branch.
        val result = if (action.userEids.size == 1) {
            val timelineEid = action.userEids.first()
            val conversation = interactor.findExistingOneOnOneConversation(action.userEids)

            // An existing conversation that is already known remotely is reused as is
            if (conversation != null && !conversation.isNewLocalConversation) {
                collector.emit(ConversationThreadResult.FoundExistingConversation(conversation.eid))
                return
            }

            // A conversation that exists only locally is reused, and a missing one is created, so
            // both report StartLocalConversationSuccessful with the single user id as the timeline
            // id.
            val localConversation = conversation
                ?: interactor.startNewConversationUseCase.createNewOneOnOneConversation(
                    interactor.getNetworkEid(),
                    timelineEid
                )
            ConversationThreadResult.StartLocalConversationSuccessful(localConversation.eid, timelineEid)
        } else {
            val useCase = interactor.startNewConversationUseCase
            val networkEid = interactor.getNetworkEid()
            val newConversation = useCase.createNewGroupConversation(networkEid, action.userEids)
            ConversationThreadResult.StartConversationSuccessful(newConversation.eid)
        }

        collector.emit(result)
    }
}
