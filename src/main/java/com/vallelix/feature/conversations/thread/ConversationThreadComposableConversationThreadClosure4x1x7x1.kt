package com.vallelix.feature.conversations.thread

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places the element right above the given reference, spanning the parent's width.
 */
internal class ConversationThreadComposableConversationThreadClosure4x1x7x1(
    private val reference: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Only the bottom is linked, so growing content pushes the top edge up, away from the
            // reference.
            bottom.linkTo(reference.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
