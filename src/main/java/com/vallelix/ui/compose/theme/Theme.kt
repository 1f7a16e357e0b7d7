/*
 * Builds the app's Material theme. It picks a dark or light palette from colour resources and
 * pairs it with the shared typography and shapes.
 */
package com.vallelix.ui.compose.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import nl.vallelix.ritualsconnect.R

@Composable
fun getDarkColorPalette(): Colors {
    return darkColors(
        primary = colorResource(R.color.blue_dark),
        primaryVariant = colorResource(R.color.blue_medium),
        secondary = colorResource(R.color.black_70)
    )
}

@Composable
fun getLightColorPalette(): Colors {
    return lightColors(
        primary = colorResource(R.color.blue),
        primaryVariant = colorResource(R.color.blue_light),
        secondary = colorResource(R.color.orange)
    )
}

/**
 * darkTheme defaults to false, so callers get the light palette unless they pass true. Only the
 * chosen palette is read from resources.
 */
@Composable
fun VallelixTheme(
    darkTheme: Boolean = false, content: @Composable() () -> Unit
) {
    MaterialTheme(
        colors = if (darkTheme) getDarkColorPalette() else getLightColorPalette(),
        typography = typography,
        shapes = shapes,
        content = content
    )
}
