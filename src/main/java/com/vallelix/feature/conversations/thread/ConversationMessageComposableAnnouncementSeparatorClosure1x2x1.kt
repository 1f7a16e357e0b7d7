/*
 * Places the separator text between the left and right lines and spans it over the parent's full
 * height, so both lines sit against its edges.
 */
package com.vallelix.feature.conversations.thread

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConversationMessageComposableAnnouncementSeparatorClosure1x2x1(
    private val leftLine: ConstrainedLayoutReference,
    private val rightLine: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(leftLine.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(rightLine.start)
            // Takes its natural width, but may shrink when the space between the two lines is
            // smaller.
            width = Dimension.preferredWrapContent
        }
    }
}
