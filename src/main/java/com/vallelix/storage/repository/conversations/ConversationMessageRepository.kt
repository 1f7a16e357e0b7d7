/*
 * Keeps conversation messages in memory, one set per conversation eid, and pushes change signals
 * to observers. Writers replace or merge a conversation's set and then emit Unit on a shared
 * trigger. Each flow returned by getConversationMessagesFlow rebuilds that conversation's list on
 * every signal, and distinctUntilChanged drops a rebuilt list that equals the previous one.
 */
package com.vallelix.storage.repository.conversations

import javax.inject.Inject
import javax.inject.Singleton

import com.vallelix.module.data.model.domain.ConversationMessageModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class ConversationMessageRepository @Inject constructor() {

    internal val conversationMessagesMap = ConcurrentHashMap<String, MutableSet<MessageComparableByEid>>()
    /**
     * Replay of one, together with the seeding tryEmit, means a collector that starts before any
     * write still receives one signal and so gets an initial snapshot, possibly empty.
     */
    private val updateTriggerFlow = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 64 // lets tryEmit() succeed without suspending
    ).apply { tryEmit(Unit) }

    fun getConversationMessagesFlow(
        conversationEid: String
    ): Flow<List<ConversationMessageModel>> =
        ConversationMessagesFlow(
            updateTriggerFlow.asSharedFlow(),
            this,
            conversationEid
        ).distinctUntilChanged()

    fun saveConversationMessages(
        conversationEid: String,
        conversationMessages: List<ConversationMessageModel>
    ) {
        val mappedConversationMessages = conversationMessages.map { MessageComparableByEid(it) }
        conversationMessagesMap[conversationEid]?.clear()
        conversationMessagesMap[conversationEid] =
            mappedConversationMessages.toMutableSet()

        updateTriggerFlow.tryEmit(Unit)
    }

    fun addConversationMessages(
        conversationEid: String,
        conversationMessages: List<ConversationMessageModel>
    ) {
        val mappedConversationMessages = conversationMessages.map { MessageComparableByEid(it) }

        conversationMessagesMap[conversationEid]?.also {
            // Elements equal by eid are not added, so a message whose eid is already stored keeps
            // its earlier version.
            it.addAll(mappedConversationMessages)
            it.sortedByDescending { c -> c.message.createdDate }
        } ?: kotlin.run {
            conversationMessagesMap[conversationEid] =
                mappedConversationMessages.toMutableSet()
        }

        updateTriggerFlow.tryEmit(Unit)
    }
}
