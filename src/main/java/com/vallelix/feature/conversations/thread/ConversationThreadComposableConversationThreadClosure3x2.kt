/*
 * Draws a back-arrow icon button that runs the onNavigateUp callback given at construction, with a
 * content description from a string resource so screen readers can announce it.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nl.vallelix.ritualsconnect.R

/**
 * Navigation icon of the conversation thread toolbar.
 */
internal class ConversationThreadComposableConversationThreadClosure3x2(
    private val onNavigateUp: () -> Unit,
    // Change flags of the enclosing composable.
    private val dirty: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The tap goes straight to the stored callback, so what navigation happens is decided
        // entirely by whoever builds this object.
        IconButton(onClick = onNavigateUp) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_back),
                contentDescription = stringResource(R.string.ACCESSIBILITY_BACK_BUTTON)
            )
        }
    }
}
