package com.vallelix.ui.models

/**
 * Represents the recipients to be displayed in the UI.
 */
data class RecipientsBadge(
    val recipients: CharSequence,
    val fadeStartIndex: Int
)
