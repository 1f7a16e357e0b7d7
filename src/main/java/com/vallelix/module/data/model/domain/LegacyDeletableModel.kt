/*
 * Deletion state from a MessageResponse, deleted exactly when deletedBy is non-null; base fields
 * are delegated.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyDeletableModel(message: MessageResponse) : DeletableModel,
    MessageModel by LegacyMessageModel(message) {
    override val deletedBy: String? = message.deletedBy
    override val isDeleted: Boolean = message.deletedBy != null
}
