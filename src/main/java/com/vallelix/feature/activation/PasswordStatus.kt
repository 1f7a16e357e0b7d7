/*
 * Holds what a password strength indicator shows; the title and description default to empty.
 */
package com.vallelix.feature.activation

import com.vallelix.extensions.empty

data class PasswordStatus(
    val title: String = String.empty(),
    val description: String = String.empty(),
    val color: Int,
    val visibility: Boolean,
    val strength: Int
)
