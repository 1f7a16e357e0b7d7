/*
 * Takes a String argument and discards it without any side effect.
 */
package com.vallelix.feature.conversations.list

internal object ConversationsListComposableConversationsListPreviewClosure1x3 : (String) -> Unit {
    override fun invoke(it: String) {}
}
