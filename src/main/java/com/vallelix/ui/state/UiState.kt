package com.vallelix.ui.state

/**
 * Marker of everything a screen renders from a view model.
 */
interface UiState
