/*
 * Immutable holder of a consent prompt's texts, icon id and button labels.
 */
package com.vallelix.ui.models

data class TrackingConsentUiModel(
    val title: String,
    val description: String,
    val iconId: Int,
    val positiveButtonText: String,
    val negativeButtonText: String
)
