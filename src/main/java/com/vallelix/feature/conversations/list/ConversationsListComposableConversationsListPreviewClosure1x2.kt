/*
 * A singleton function taking no arguments whose invocation performs no work.
 */
package com.vallelix.feature.conversations.list

internal object ConversationsListComposableConversationsListPreviewClosure1x2 : () -> Unit {
    override fun invoke() {}
}
