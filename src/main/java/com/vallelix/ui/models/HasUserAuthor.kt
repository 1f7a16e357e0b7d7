package com.vallelix.ui.models

/**
 * An author that is a user, so it has a user state and may be external.
 */
interface HasUserAuthor : HasAuthor {
    val authorState: AuthorState
    val isExternalAuthor: Boolean
}
