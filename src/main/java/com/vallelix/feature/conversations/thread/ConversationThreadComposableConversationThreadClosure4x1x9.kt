package com.vallelix.feature.conversations.thread

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins the element to the bottom of its parent, spanning its full width.
 */
internal object ConversationThreadComposableConversationThreadClosure4x1x9 : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // With no top link, the element keeps its own height and sits flush with the parent's
            // bottom.
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
