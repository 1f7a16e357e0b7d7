/*
 * Immutable value type where only isLastItem is required; the other flags default to false and
 * text to null.
 */
package com.vallelix.ui.models

data class InputAnswerUiModel(
    val isLastItem: Boolean,
    val isMissing: Boolean = false,
    val isExceeded: Boolean = false,
    val text: String? = null
)
