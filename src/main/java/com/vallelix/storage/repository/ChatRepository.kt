package com.vallelix.storage.repository

import javax.inject.Inject
import javax.inject.Singleton

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.ConversationMessageModel
import com.vallelix.module.data.model.domain.ConversationModel
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Holds the chats of the active network in memory. Every change re-emits the trigger, so the
 * flows below re-read the map.
 */
@Singleton
class ChatRepository @Inject constructor() {
    internal val chatsMap = ConcurrentHashMap<String, ConversationModel>()

    /**
     * Eids of the other users of chats that so far exist only on the device.
     */
    private val localChatUserEids = ConcurrentHashMap.newKeySet<String>()

    private val trigger = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        .also { it.tryEmit(Unit) }

    private val chatUpgrades = MutableSharedFlow<ChatUpgrade>(extraBufferCapacity = 16)

    /**
     * All chats, the most recently updated first.
     */
    fun getConversationsFlow(): Flow<List<ConversationModel>> =
        ChatRepositoryGetConversationsFlowInlinedMapClosure(trigger, this)

    val conversationsFlow: Flow<List<ConversationModel>>
        @JvmName("conversationsFlow") get() = getConversationsFlow()

    /**
     * The repository only holds chats of the active network, so these equal getConversationsFlow.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getConversationsListFlow(networkEid: String): Flow<List<ConversationModel>> = getConversationsFlow()

    @Suppress("UNUSED_PARAMETER")
    fun getConversationsListFlatMapped(networkEid: String): Flow<List<ConversationModel>> = getConversationsFlow()

    fun getConversationsListCountInDbFlow(): Flow<Int> = getConversationsFlow().map { it.size }.distinctUntilChanged()

    fun getChatByEidFlow(eid: String): Flow<Optional<ConversationModel>> =
        trigger.map { chatsMap[eid].toOptional() }.distinctUntilChanged()

    fun saveChat(chat: ConversationModel) {
        chatsMap[chat.eid] = chat
        notifyChanged()
    }

    fun saveConversations(conversations: List<ConversationModel>) {
        // Chats that exist only on the device are kept; all others are replaced.
        chatsMap.values.removeIf { !it.isNewLocalConversation }
        conversations.forEach { chatsMap[it.eid] = it }
        notifyChanged()
    }

    fun addConversations(conversations: List<ConversationModel>) {
        conversations.forEach { chatsMap[it.eid] = it }
        notifyChanged()
    }

    fun removeConversation(eid: String) {
        chatsMap.remove(eid)
        notifyChanged()
    }

    fun saveLocalChat(otherUserEid: String) {
        localChatUserEids.add(otherUserEid)
    }

    /**
     * Called once the first message of a local chat was sent and the server chat is known;
     * emits the upgrade to those listening for the local chat's other user. localEid is the
     * local chat's eid or its other user's eid.
     */
    fun upgradeLocalChat(localEid: String, realChatEid: String) {
        val otherUserEid = if (localEid in localChatUserEids) {
            localEid
        } else {
            (chatsMap[localEid]?.details as? ConversationModel.ConversationDetail.Single)?.otherUserEid ?: return
        }
        if (localChatUserEids.remove(otherUserEid)) {
            chatUpgrades.tryEmit(ChatUpgrade(otherUserEid, realChatEid))
        }
    }

    fun getChatUpgradesByEidFlow(otherUserEid: String): Flow<ChatUpgrade> =
        chatUpgrades.filter { it.otherUserEid == otherUserEid }

    fun markAsRead(eid: String) = update(eid) { it.copy(numUnreadMessages = 0) }

    fun updateTitle(eid: String, title: String?) = updateGroup(eid) { it.copy(title = title) }

    fun updateAvatar(eid: String, iconThumbnailUrl: String?) =
        updateGroup(eid) { it.copy(iconThumbnailUrl = iconThumbnailUrl) }

    /**
     * Sets the avatar shown for the chat after an upload; the chat keeps its title.
     */
    @Suppress("UNUSED_PARAMETER")
    fun updateOnlyAvatarDetails(networkEid: String, chatEid: String, avatar: String?, chatName: String?) =
        updateAvatar(chatEid, avatar)

    fun saveConversationLastMessage(
        conversationEid: String,
        conversationMessageModel: ConversationMessageModel,
        isUnread: Boolean,
    ) = update(conversationEid) {
        it.copy(
            lastMessage = conversationMessageModel,
            lastUpdated = ZonedDateTime.ofInstant(conversationMessageModel.createdDate.toInstant(), ZoneId.systemDefault()),
            numUnreadMessages = if (isUnread) it.numUnreadMessages + 1 else 0,
        )
    }

    /**
     * Empties the repository without notifying collectors, as on log out or a network switch.
     */
    fun clearSilently() {
        chatsMap.clear()
        localChatUserEids.clear()
    }

    private fun update(eid: String, change: (ConversationModel) -> ConversationModel) {
        chatsMap.computeIfPresent(eid) { _, chat -> change(chat) } ?: return
        notifyChanged()
    }

    private fun updateGroup(eid: String, change: (ConversationModel.ConversationDetail.Group) -> ConversationModel.ConversationDetail.Group) =
        update(eid) { chat ->
            val details = chat.details as? ConversationModel.ConversationDetail.Group ?: return@update chat
            chat.copy(details = change(details))
        }

    private fun notifyChanged() {
        trigger.tryEmit(Unit)
    }

    data class ChatUpgrade(val otherUserEid: String, val realChatEid: String)
}
