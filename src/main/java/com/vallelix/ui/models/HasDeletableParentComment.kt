/*
 * Marks a Message that reports whether its parent comment was deleted.
 */
package com.vallelix.ui.models

interface HasDeletableParentComment : Message {
    val isParentCommentDeleted: Boolean
}
