/*
 * Defines a closed set of result values for conversation thread operations, so code matching on
 * them with an exhaustive when must handle every case. Results with no payload are singleton
 * objects, and the rest are data classes that carry the identifiers, models or error for their
 * case.
 */
package com.vallelix.feature.conversations.thread

import com.vallelix.module.data.model.domain.ConversationMessageModel
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.Status

@Suppress("UndocumentedPublicClass")
sealed class ConversationThreadResult {

    /**
     * A singleton with no payload, so every emission of this result is the same instance.
     */
    object LoadingStarted : ConversationThreadResult()

    data class LoadingFinished(
        val hasMore: Boolean
    ) : ConversationThreadResult()

    data class FoundExistingConversation(
        val conversationEid: String
    ) : ConversationThreadResult()

    data class StartConversationSuccessful(
        val conversationEid: String
    ) : ConversationThreadResult()

    /**
     * Unlike the other start result, this one carries the other user's eid alongside the
     * conversation eid.
     */
    data class StartLocalConversationSuccessful(
        val conversationEid: String,
        val otherUserEid: String
    ) : ConversationThreadResult()

    data class ConversationUpgraded(
        val conversationEid: String
    ) : ConversationThreadResult()

    object LeaveConversationSuccessful : ConversationThreadResult()

    /**
     * The status may be null, so consumers must handle a missing status.
     */
    data class LoadConversationSuccessful(
        val activeUser: UserModel,
        val conversation: ConversationModel,
        val status: Status?,
        val isDndEnabled: Boolean
    ) : ConversationThreadResult()

    data class LoadSuccessful(
        val activeUser: UserModel,
        val messages: List<ConversationMessageModel>
    ) : ConversationThreadResult()

    /**
     * Wraps the failure as a Throwable rather than a message, leaving its handling to the
     * consumer.
     */
    data class Error(
        val throwable: Throwable
    ) : ConversationThreadResult()

    data class OpenConversationSettings(
        val networkEid: String
    ) : ConversationThreadResult()

    /**
     * Needs both a network eid and a user eid, whereas opening settings needs only the network
     * eid.
     */
    data class OpenUserProfile(
        val networkEid: String,
        val userEid: String
    ) : ConversationThreadResult()
}
