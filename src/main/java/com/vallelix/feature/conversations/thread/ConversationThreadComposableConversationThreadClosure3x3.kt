/*
 * Draws a vertical-dots icon button that runs onOptionsClick when tapped. It is typed as RowScope
 * content so it can sit among toolbar actions, but the body does not use the scope it receives.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import nl.vallelix.ritualsconnect.R

/**
 * Options action of the conversation thread toolbar.
 */
internal class ConversationThreadComposableConversationThreadClosure3x3(
    private val onOptionsClick: () -> Unit,
    // Change flags of the enclosing composable.
    private val dirty: Int
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        IconButton(onClick = onOptionsClick) {
            // The content description is loaded from a string resource, so it follows the device
            // locale like the rest of the toolbar.
            Icon(
                painter = painterResource(R.drawable.ic_other_vertical_dots),
                contentDescription = stringResource(R.string.ACCESSIBILITY_OPTIONS_BUTTON)
            )
        }
    }
}
