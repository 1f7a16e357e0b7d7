/*
 * Checks email format with the platform pattern, and that a password has at least four characters.
 */
package com.vallelix.util

import android.util.Patterns

object ValidationUtils {
    private const val MIN_PASSWORD_LENGTH = 4

    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isValidPassword(password: String): Boolean = password.length >= MIN_PASSWORD_LENGTH
}
