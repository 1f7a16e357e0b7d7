/*
 * Wraps a message so that sets compare it by eid alone, letting each conversation's set hold one
 * message per eid.
 */
package com.vallelix.storage.repository.conversations

import com.vallelix.module.data.model.domain.ConversationMessageModel

internal data class MessageComparableByEid(val message: ConversationMessageModel) {

    override fun equals(
        other: Any?
    ) = (other as? MessageComparableByEid)?.message?.eid == message.eid

    override fun hashCode() = message.eid.hashCode()
}
