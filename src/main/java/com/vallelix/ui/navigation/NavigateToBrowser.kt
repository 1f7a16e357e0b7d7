/*
 * A NavigateTo destination asking the screen to open the given url.
 */
package com.vallelix.ui.navigation

data class NavigateToBrowser(val url: String) : NavigateTo
