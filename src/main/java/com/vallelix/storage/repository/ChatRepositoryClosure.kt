package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.ConversationModel

/**
 * Orders chats by last update, the most recent first.
 */
class ChatRepositoryClosure : Comparator<ConversationModel> {
    override fun compare(first: ConversationModel, second: ConversationModel): Int =
        second.lastUpdated.compareTo(first.lastUpdated)
}
