/*
 * Turns account-scoped notification bus messages into one flow of conversation payloads for the
 * active network, and refreshes or prunes local chat data as created and left events arrive.
 * connect and disconnect subscribe and unsubscribe a consumer for the stored account id. execute
 * builds three filtered flows from that same consumer's notification flow and merges them.
 * Consumers are cached per account id, so subscribing, unsubscribing and collecting all share one
 * ChannelConsumer instance.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.google.gson.Gson
import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.websocket.ConversationsPayload
import com.vallelix.module.data.model.api.websocket.ConversationsPayload.Event.CREATED
import com.vallelix.module.data.model.api.websocket.ConversationsPayload.Event.DELETED
import com.vallelix.module.data.model.api.websocket.ConversationsPayload.Event.LEFT
import com.vallelix.service.NotificationBusCo
import com.vallelix.service.NotificationBusCo.ChannelConsumer
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.conversations.LoadConversationMessagesUseCase
import com.vallelix.util.Logger
import com.vallelix.util.SharedStorageUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry

class ListenForConversationsUpdatesUseCase @Inject constructor(
    private val notificationBus: NotificationBusCo,
    internal val gson: Gson,
    private val sharedStorageUtils: SharedStorageUtils,
    private val networkRepository: NetworkRepositoryCo,
    private val loadConversationMessagesUseCase: LoadConversationMessagesUseCase,
    private val loadChatDetailsUseCase: LoadChatDetailsUseCase,
    private val chatRepository: ChatRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    companion object {
        internal val TAG = ListenForConversationsUpdatesUseCase::class.java.simpleName
    }

    /**
     * Caches one consumer per account id, so unsubscribe receives the same instance that subscribe
     * got.
     */
    private val consumerMap = ConcurrentHashMap<String, ChannelConsumer>()

    /**
     * Does nothing when no account id is stored.
     */
    fun connect() {
        sharedStorageUtils.accountId?.let {
            notificationBus.subscribe(getConsumerForAccountId(it))
        }
    }

    fun disconnect() {
        sharedStorageUtils.accountId?.let {
            notificationBus.unsubscribe(getConsumerForAccountId(it))
        }
    }

    /**
     * Returns an empty flow when there is no active network. Otherwise a stored account id is
     * required, and the !! throws if it is null. isActive only gates created events; deleted and
     * left events are handled either way.
     */
    fun execute(isActive: Boolean = true): Flow<ConversationsPayload> {
        val networkEid = networkRepository.getActiveNetwork()?.eid ?: return emptyFlow()
        val accountId = sharedStorageUtils.accountId!!

        val createdFlow = getConversationUpdatesFlow(accountId, networkEid, CREATED)
            .onEach {
                // When inactive, created payloads still pass downstream but are neither logged nor
                // fetched.
                if (!isActive) return@onEach
                logEvent(accountId, it)

                fetchMessageAndConversation(networkEid, it.messageEid, it.conversationEid)
            }

        // Deleted events are only logged, then passed through.
        val deletedFlow = getConversationUpdatesFlow(accountId, networkEid, DELETED)
            .onEach {
                logEvent(accountId, it)
            }

        val leftFlow = getConversationUpdatesFlow(accountId, networkEid, LEFT)
            .onEach {
                logEvent(accountId, it)

                // Left events also drop the conversation from the local repository before being
                // emitted.
                chatRepository.removeConversation(it.conversationEid)
            }

        // flowOn moves the upstream onEach side effects, including repository and use case calls,
        // onto the IO dispatcher.
        return merge(
            createdFlow,
            deletedFlow,
            leftFlow
        ).flowOn(ioDispatcher)
    }

    /**
     * Keeps only payloads of the requested event type for the given network, so events from other
     * networks are dropped. Upstream failures are retried according to a predicate built from the
     * account id and event.
     */
    private fun getConversationUpdatesFlow(
        accountId: String,
        networkEid: String,
        event: ConversationsPayload.Event
    ): Flow<ConversationsPayload> =
        // Parses the raw channel notifications into conversation payloads
        ListenForConversationsUpdatesUseCaseGetConversationUpdatesFlowInlinedMapClosure(
            notificationBus.getNotificationFlow(getConsumerForAccountId(accountId)),
            this
        )
            .filter { it.event == event && it.networkEid == networkEid }
            .retry(predicate = ListenForConversationsUpdatesUseCaseGetConversationUpdatesFlowClosure3(accountId, event))

    /**
     * For account id "42" this creates a consumer for channel "messages:42", and later calls
     * return the cached instance.
     */
    private fun getConsumerForAccountId(accountId: String): ChannelConsumer =
        consumerMap[accountId] ?: ChannelConsumer("messages:$accountId").also {
            consumerMap[accountId] = it
        }

    internal fun logEvent(accountId: String, it: ConversationsPayload) {
        Logger.debug(
            TAG,
            "Received emitter event for channel=messages:$accountId, type=${it.event}, messageEid=${it.messageEid}, conversationEid=${it.conversationEid}"
        )
    }

    /**
     * If the conversation is not stored locally, its full details are loaded. Otherwise only the
     * single message is fetched into the known conversation.
     */
    internal suspend fun fetchMessageAndConversation(
        networkEid: String,
        messageEid: String,
        conversationEid: String
    ) {
        // Takes only the first emission, and a flow that completes without emitting yields null.
        val conversation = chatRepository.getChatByEidFlow(conversationEid).firstOrNull()

        if (conversation?.toNullable() == null) {
            loadChatDetailsUseCase.execute(networkEid, conversationEid).firstOrNull()
        } else {
            loadConversationMessagesUseCase.loadSingle(networkEid, conversationEid, messageEid)
        }
    }
}
