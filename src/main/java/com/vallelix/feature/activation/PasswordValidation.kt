/*
 * The closed set of password field errors; the reducer stores one per field, and null means the
 * field has no error.
 */
package com.vallelix.feature.activation

sealed class PasswordValidation {
    object PasswordEmpty : PasswordValidation()
    object PasswordTooShort : PasswordValidation()
    object PasswordVeryWeak : PasswordValidation()
    object PasswordWeak : PasswordValidation()
    object ConfirmPasswordMismatch : PasswordValidation()
}
