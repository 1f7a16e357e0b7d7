/*
 * Data class holding just the nullable eid of the other user.
 */
package com.vallelix.module.data.model.domain

data class HasConversationModelImpl(override val otherUserEid: String?) : HasConversationModel
