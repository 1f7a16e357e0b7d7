/*
 * Edit state from a MessageResponse: edited exactly when lastEdited is non-null, which is also the
 * edited date.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

class LegacyEditableModel(message: MessageResponse) : EditableModel,
    MessageModel by LegacyMessageModel(message) {
    override val editedDate: Date? = message.lastEdited
    override val isEdited: Boolean = message.lastEdited != null
}
