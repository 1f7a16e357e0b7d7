/*
 * Results of conversation-list work, each of which the list view model's reducer folds into screen
 * state. Loading start and loading finish are separate results, so the indicators and the data
 * change independently.
 */
package com.vallelix.feature.conversations.list

import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status

sealed class ConversationsListResult {
    data class LoadingStarted(val isRefreshing: Boolean) : ConversationsListResult()

    data class LoadingFinished(val hasMore: Boolean) : ConversationsListResult()

    data class LoadSuccessful(
        val activeUser: UserModel,
        val conversationsList: List<ConversationModel>,
        val presenceMap: Map<String, Pair<Status, Boolean>>
    ) : ConversationsListResult()

    /**
     * Carries the network eid, which the reducer wraps in a OneShot for the screen.
     */
    data class StartNewConversation(val networkEid: String) : ConversationsListResult()

    data class Error(val throwable: Throwable) : ConversationsListResult()
}
