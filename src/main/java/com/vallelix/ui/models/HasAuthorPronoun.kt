/*
 * Lets a model expose an optional pronoun for its author.
 */
package com.vallelix.ui.models

interface HasAuthorPronoun {
    val pronoun: String?
}
