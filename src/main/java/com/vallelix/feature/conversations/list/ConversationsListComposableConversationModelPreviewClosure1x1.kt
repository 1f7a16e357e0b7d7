/*
 * Does nothing with the ConversationUiModel it receives, acting as an empty callback.
 */
package com.vallelix.feature.conversations.list

internal object ConversationsListComposableConversationModelPreviewClosure1x1 : (ConversationUiModel) -> Unit {
    override fun invoke(it: ConversationUiModel) {}
}
