/*
 * Lists every action a conversation thread screen can issue, each carrying the identifiers it
 * needs: loading a conversation or its messages, subscribing to live updates, opening a profile or
 * settings, and starting or leaving conversations.
 */
package com.vallelix.feature.conversations.thread

sealed class ConversationThreadAction {
    /**
     * Needs both the local conversation id and the other user's id.
     */
    data class ListenForConversationUpgrade(val localConversationEid: String, val otherUserEid: String) : ConversationThreadAction()
    data class LoadConversation(val conversationEid: String) : ConversationThreadAction()
    /**
     * isFromPagination tells a request for a further page apart from the first load.
     */
    data class LoadMessages(val conversationEid: String, val isFromPagination: Boolean) : ConversationThreadAction()
    data class SubscribeToMessages(val conversationEid: String) : ConversationThreadAction()
    data class SubscribeToPresence(val conversationEid: String) : ConversationThreadAction()
    data class SubscribeToEmitter(val conversationEid: String) : ConversationThreadAction()
    data class StartNewConversation(val userEids: List<String>) : ConversationThreadAction()
    data class OpenUserProfile(val conversationEid: String) : ConversationThreadAction()
    /**
     * A singleton object, since it carries no data.
     */
    object OpenConversationSettings : ConversationThreadAction()
    data class LeaveConversation(val conversationEid: String) : ConversationThreadAction()
}
