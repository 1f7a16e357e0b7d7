/*
 * Keeps the latest text layout in remembered state, so a tap position can be turned into a
 * character offset.
 */
package com.vallelix.util.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit

/**
 * Text that reports the character offset of a tap, and long presses.
 */
@Composable
fun ClickableTextComposable(
    text: AnnotatedString,
    color: Color,
    fontSize: TextUnit,
    onClick: (Int) -> Unit,
    onLongClick: () -> Unit,
) {
    // Null until the first layout, so a tap before that is ignored.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    Text(
        text = text,
        color = color,
        fontSize = fontSize,
        onTextLayout = { layoutResult = it },
        modifier = Modifier.pointerInput(onClick, onLongClick) {
            detectTapGestures(
                onTap = { position -> layoutResult?.let { onClick(it.getOffsetForPosition(position)) } },
                onLongPress = { onLongClick() }
            )
        }
    )
}
