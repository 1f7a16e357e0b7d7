package com.vallelix.ui.models

/**
 * A message that is deleted shows deletedText in place of its body.
 */
interface Deletable : Message {
    val deletedText: String?
    val isDeleted: Boolean
        get() = deletedText != null
}
