package com.vallelix.feature.activation

/**
 * State of a text field with error.
 */
data class PasswordFieldState<out T>(
    val value: T,
    val error: PasswordValidation? = null
)
