/*
 * Message model that can be marked deleted and records deletedBy, which may be null.
 */
package com.vallelix.module.data.model.domain

interface DeletableModel : MessageModel {
    val isDeleted: Boolean
    val deletedBy: String?
}
