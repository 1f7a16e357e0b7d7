/*
 * Immutable value describing one attached file by its eid, MIME type and name.
 */
package com.vallelix.ui.models

data class TaskFileAttachmentUiModel(
    val eid: String,
    val mimeType: String,
    val name: String,
)
