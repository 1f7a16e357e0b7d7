/*
 * Message model that can ask for acknowledgement and counts who has acknowledged it.
 */
package com.vallelix.module.data.model.domain

interface AcknowledgeableModel : MessageModel {
    val isAcknowledgeable: Boolean
    val numAcknowledged: Int
    val isAcknowledgedByUser: Boolean
}
