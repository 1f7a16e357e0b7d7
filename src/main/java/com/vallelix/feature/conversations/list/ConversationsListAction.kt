/*
 * Closed set of list requests: loading a page or newly arrived conversations, starting a new
 * conversation, subscribing, and managing an emitter subscription.
 */
package com.vallelix.feature.conversations.list

/**
 * Being sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed class ConversationsListAction {

    data class LoadConversations(val isRefreshing: Boolean, val lastItemEid: String?) : ConversationsListAction()

    object LoadNewConversations : ConversationsListAction()

    object SubscribeToConversations : ConversationsListAction()

    object SubscribeToEmitter : ConversationsListAction()

    object UnsubscribeToEmitter : ConversationsListAction()

    object StartNewConversation : ConversationsListAction()

    object ResumeSubscriptionToEmitter : ConversationsListAction()

    object PauseSubscriptionToEmitter : ConversationsListAction()
}
