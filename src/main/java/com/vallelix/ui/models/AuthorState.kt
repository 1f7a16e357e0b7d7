package com.vallelix.ui.models

/**
 * State of a message author as far as the UI cares; an anonymized author has no profile.
 */
enum class AuthorState {
    ACTIVE,
    PENDING,
    DELETED,
    ANONYMIZED
}
