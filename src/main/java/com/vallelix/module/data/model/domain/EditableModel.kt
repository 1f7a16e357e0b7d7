/*
 * Message model carrying an edit flag and an optional edit date.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface EditableModel : MessageModel {
    val editedDate: Date?
    val isEdited: Boolean
}
