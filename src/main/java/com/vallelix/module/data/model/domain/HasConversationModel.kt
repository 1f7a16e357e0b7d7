/*
 * Exposes only the nullable eid of the other user.
 */
package com.vallelix.module.data.model.domain

interface HasConversationModel {
    val otherUserEid: String?
}
