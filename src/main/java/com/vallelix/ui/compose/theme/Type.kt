/*
 * Sets the app typography. Only body1 is overridden, as normal-weight 16 sp text in the default
 * font, and the other styles keep Material defaults.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val typography = Typography(
    body1 = TextStyle(
        fontWeight = FontWeight.Normal, fontSize = 16.sp, fontFamily = FontFamily.Default
    )
)
