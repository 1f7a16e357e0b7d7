/*
 * Draws a round 48 dp down-arrow button that floats at the bottom centre of its parent and runs
 * the given callback on click. Its colours come from the toolbar colour helpers.
 */
package com.vallelix.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.vallelix.util.compose.NetworkColorsComposableUtils

@Composable
fun ScrollToBottomButton(onClick: () -> Unit) {
    // Because the box fills its parent and aligns its content to the bottom centre, the button
    // sits 22 dp above the parent's bottom edge.
    Box(
        modifier = Modifier.fillMaxSize().padding(bottom = 22.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The shadow is drawn in the circle shape before the clip, so the clip does not cut it
        // off. buttonColors takes the background colour first and the content colour second.
        Button(
            onClick = onClick,
            modifier = Modifier.shadow(8.dp, CircleShape).clip(CircleShape).size(48.dp),
            colors = ButtonDefaults.buttonColors(
                NetworkColorsComposableUtils.getToolbarFgColor(),
                NetworkColorsComposableUtils.getToolbarBgColor()
            )
        ) {
            Icon(Icons.Filled.KeyboardArrowDown, "arrow down")
        }
    }
}

/**
 * Shows the button with an empty handler, so a tap does nothing.
 */
@Composable
fun Button() {
    ScrollToBottomButton {
    }
}
