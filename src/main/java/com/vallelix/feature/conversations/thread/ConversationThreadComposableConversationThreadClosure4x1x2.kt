/*
 * Renders the do-not-disturb banner text inside an AnimatedVisibility content slot, reading the
 * user name from mutable state held by the caller. Because that state is read during composition,
 * changing the name recomposes this content. When the name is null nothing is drawn, even while
 * the surrounding animation is still showing or fading out.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import nl.vallelix.ritualsconnect.R

/**
 * Banner telling that the other user is in do-not-disturb mode.
 */
internal class ConversationThreadComposableConversationThreadClosure4x1x2(
    private val dndUserName: MutableState<String?>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // The name fills the placeholder of the formatted string resource. Passing a TextStyle
        // replaces the default text style, so the size is fixed at 15sp, which still scales with
        // the user's font-size setting.
        dndUserName.value?.let { userName ->
            Text(
                modifier = Modifier.padding(dimensionResource(R.dimen.view_default_margin)),
                text = stringResource(R.string.USER_IS_DO_NOT_DISTURB, userName),
                style = TextStyle(
                    color = colorResource(R.color.banner_dnd_text_color),
                    fontSize = 15.sp
                )
            )
        }
    }
}
