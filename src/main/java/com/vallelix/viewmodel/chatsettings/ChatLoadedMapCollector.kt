/*
 * Turns each emitted pair of conversation and active user into a ChatLoaded result for the wrapped
 * collector.
 */
package com.vallelix.viewmodel.chatsettings

import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel

import kotlinx.coroutines.flow.FlowCollector

class ChatLoadedMapCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not a Pair throws ClassCastException here, and nothing is forwarded.
        val (conversation, activeUser) = value as Pair<ConversationModel, UserModel>
        collector.emit(ChatSettingsResult.ChatLoaded(conversation, activeUser))
    }
}
