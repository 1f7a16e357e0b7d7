/*
 * Navigation target for an image viewer; toIntent has no branch for it and returns null.
 */
package com.vallelix.ui.navigation

data class NavigateToImagesScreen(
    val imageUrls: List<String>,
    val imageNames: List<String>,
    val position: Int,
) : NavigateTo
