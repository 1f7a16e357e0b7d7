/*
 * Navigation request that names the conversation to open by its eid.
 */
package com.vallelix.ui.navigation

data class NavigateToConversation(val conversationEid: String) : NavigateTo
