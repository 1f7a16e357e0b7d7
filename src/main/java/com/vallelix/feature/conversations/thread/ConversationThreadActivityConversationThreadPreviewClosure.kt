/*
 * Renders ConversationThread from a supplied state with six no-op lambdas, so the composable draws
 * without any real callbacks.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.runtime.Composable

internal class ConversationThreadActivityConversationThreadPreviewClosure(
    private val state: ConversationThreadState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ConversationThread(state, "", {}, {}, {}, {}, {}, {})
    }
}
