package com.vallelix.feature.conversations.thread

import androidx.compose.runtime.Composable

/**
 * Toolbar title content of the conversation thread screen.
 */
internal class ConversationThreadComposableConversationThreadClosure3x1(
    private val state: ConversationThreadState,
    private val onTitleClick: () -> Unit,
    // Change flags of the enclosing composable.
    private val dirty: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only forwards to ToolbarTitle; taps on the title go to onTitleClick, not to up
        // navigation.
        ToolbarTitle(state, onTitleClick)
    }
}
