package com.vallelix.feature.password

import javax.inject.Inject

/**
 * Rates a new password: empty, shorter than MIN_LENGTH, or by how many kinds of characters
 * (letters, digits, other symbols) it mixes: one is very weak, two weak, three strong.
 */
class PasswordAnalyzer @Inject constructor() {

    enum class PasswordStrengthLevel { EMPTY, TOO_SHORT, VERY_WEAK, WEAK, STRONG }

    fun analyze(password: String): PasswordStrengthLevel {
        if (password.isEmpty()) return PasswordStrengthLevel.EMPTY
        if (password.length < MIN_LENGTH) return PasswordStrengthLevel.TOO_SHORT
        // Example: "password1" has letters and digits, so WEAK; "pass word1" adds a space, which
        // counts as a symbol, so STRONG.
        val kinds = listOf(password.any { it.isLetter() }, password.any { it.isDigit() }, password.any { !it.isLetterOrDigit() })
            .count { it }
        return when (kinds) {
            1 -> PasswordStrengthLevel.VERY_WEAK
            2 -> PasswordStrengthLevel.WEAK
            else -> PasswordStrengthLevel.STRONG
        }
    }

    companion object {
        const val MIN_LENGTH = 8
    }
}
