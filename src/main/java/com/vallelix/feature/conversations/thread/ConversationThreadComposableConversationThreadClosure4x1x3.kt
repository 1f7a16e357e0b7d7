package com.vallelix.feature.conversations.thread

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins the element to the top of its parent, spanning its full width.
 */
internal object ConversationThreadComposableConversationThreadClosure4x1x3 : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // With no bottom link, the height comes from the content, not from the parent.
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
