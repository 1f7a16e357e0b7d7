/*
 * Places the left line of an announcement separator between the parent's start and the text's
 * start, vertically matched to the text.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atLeast

internal class ConversationMessageComposableAnnouncementSeparatorClosure1x1x1(
    private val text: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            top.linkTo(text.top)
            bottom.linkTo(text.bottom)
            end.linkTo(text.start)
            // Fills the gap between its links but never shrinks below 20 dp, even when the text is
            // wide.
            width = Dimension.fillToConstraints.atLeast(20.dp)
        }
    }
}
