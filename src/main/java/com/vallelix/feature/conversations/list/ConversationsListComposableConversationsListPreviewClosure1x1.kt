/*
 * Accepts a ConversationUiModel and ignores it, so invoking it has no effect.
 */
package com.vallelix.feature.conversations.list

internal object ConversationsListComposableConversationsListPreviewClosure1x1 : (ConversationUiModel) -> Unit {
    override fun invoke(it: ConversationUiModel) {}
}
