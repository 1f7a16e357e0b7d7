/*
 * Constraint block for a ConstraintLayout child that stretches from the parent's top down to the
 * top of the divider reference passed in, and across the parent's full width.
 */
package com.vallelix.feature.conversations.thread

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Fills the space between the top of the parent and the divider.
 */
internal class ConversationThreadComposableConversationThreadClosure4x1x5x1(
    private val divider: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            bottom.linkTo(divider.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // fillToConstraints sets the height to the gap between the top and bottom links;
            // without it the element keeps its measured height and sits centred between them.
            height = Dimension.fillToConstraints
        }
    }
}
