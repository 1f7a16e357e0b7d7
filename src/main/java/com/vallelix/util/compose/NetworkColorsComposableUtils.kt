/*
 * Each getter reads LocalInspectionMode through isPreviewMode. In an IDE preview it returns a
 * fixed resource or constant colour. On a device it wraps the packed ARGB int from the
 * NetworkColors singleton in a Compose Color.
 */
package com.vallelix.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import com.vallelix.util.NetworkColors
import nl.vallelix.ritualsconnect.R

/**
 * The network's colours for composables; previews, which have no network, get the app defaults.
 */
object NetworkColorsComposableUtils {

    @Composable
    fun isPreviewMode(): Boolean = LocalInspectionMode.current

    @Composable
    fun getToolbarBgColor(): Color =
        if (isPreviewMode()) colorResource(R.color.main_toolbar_background) else Color(NetworkColors.getInstance().toolbarBgColor)

    /**
     * The preview foreground is a constant white, not a colour resource.
     */
    @Composable
    fun getToolbarFgColor(): Color =
        if (isPreviewMode()) Color.White else Color(NetworkColors.getInstance().toolbarFgColor)

    @Composable
    fun getLinkColor(): Color =
        if (isPreviewMode()) colorResource(R.color.linkColor) else Color(NetworkColors.getInstance().networkLinkColor)
}
