/*
 * A single shared callback that takes nothing and does nothing when invoked.
 */
package com.vallelix.feature.conversations.thread

internal object ConversationMessageComposableTextContentClosure2 : () -> Unit {
    override fun invoke() {}
}
