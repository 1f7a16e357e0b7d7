package com.vallelix.usecase

/**
 * Tells whether the user is to be asked for consent.
 */
enum class ConsentPrompt {
    ASK_CONSENT,
    DONT_ASK_CONSENT
}
