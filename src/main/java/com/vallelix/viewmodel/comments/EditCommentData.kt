/*
 * Immutable value holding a compose title and a comment eid.
 */
package com.vallelix.viewmodel.comments

data class EditCommentData(
    val composeTitle: String,
    val commentEid: String,
)
