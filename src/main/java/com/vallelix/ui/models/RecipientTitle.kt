package com.vallelix.ui.models

/**
 * Represents a recipient title to be displayed in the UI.
 */
data class RecipientTitle(
    val recipient: String,
    val recipientParent: String?,
)
