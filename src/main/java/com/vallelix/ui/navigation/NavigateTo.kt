package com.vallelix.ui.navigation

/**
 * A destination a view model asks its screen to open; see [toIntent].
 */
interface NavigateTo
