package com.vallelix.ui.event

/**
 * Marker of one-off events a view model sends to its screen.
 */
interface UiEvents
