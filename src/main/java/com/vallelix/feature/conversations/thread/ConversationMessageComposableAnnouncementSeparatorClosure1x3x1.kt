/*
 * Places the right line of an announcement separator between the text's end and the parent's end,
 * vertically matched to the text, mirroring the left line.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atLeast

internal class ConversationMessageComposableAnnouncementSeparatorClosure1x3x1(
    private val text: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(text.end)
            top.linkTo(text.top)
            bottom.linkTo(text.bottom)
            end.linkTo(parent.end)
            // Uses the same 20 dp floor as the left line, so both lines stay visible beside long
            // text.
            width = Dimension.fillToConstraints.atLeast(20.dp)
        }
    }
}
