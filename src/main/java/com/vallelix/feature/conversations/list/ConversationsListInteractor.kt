/*
 * Turns a stream of conversation-list actions into a stream of results by sending each action type
 * to its own handler flow, and six of the eight handlers first read one network id from shared
 * preferences. Loading, refreshing, subscribing and starting a conversation each take that id once
 * and hand it to a use case or helper. The emitter handlers connect or disconnect the update
 * listener or the presence channels. getPresenceDndFlow fills a set of presence channels, and
 * pausing or resuming the emitter subscription later reuses that set.
 */
package com.vallelix.feature.conversations.list

import javax.inject.Inject

import com.vallelix.extensions.toTypedFlow
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.service.PresenceService
import com.vallelix.service.Status
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.PresenceDndRepository
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.usecase.ListenForConversationsUpdatesUseCase
import com.vallelix.usecase.conversations.LoadConversationsListUseCase
import com.vallelix.usecase.conversations.LoadNewConversationsListUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

class ConversationsListInteractor @Inject constructor(
    private val sharedPreferenceRepository: SharedPreferenceRepository,
    private val loadConversationsListUseCase: LoadConversationsListUseCase,
    internal val chatRepository: ChatRepository,
    internal val userRepository: UserRepository,
    internal val listenForConversationsUpdatesUseCase: ListenForConversationsUpdatesUseCase,
    private val loadNewConversationsListUseCase: LoadNewConversationsListUseCase,
    private val presenceService: PresenceService,
    private val presenceDndRepository: PresenceDndRepository
) : CoInteractor<ConversationsListAction, ConversationsListResult> {

    /**
     * Starts false, becomes true in resumeSubscriptionToEmitter and false in
     * pauseSubscriptionToEmitter; it is internal, so code outside this class can read it.
     */
    internal val emitterSubscriptionStatusFlow = MutableStateFlow(false)

    /**
     * Holds channel ids built as otherUserEid:networkEid by getPresenceDndFlow; being a set,
     * repeated loads of the same user add no duplicates, and nothing here removes entries, so
     * pause and resume reach every channel seen so far.
     */
    private val channelEidsSet = mutableSetOf<String>()

    /**
     * A getter, so each access builds a fresh flow from the preference; null values are dropped,
     * so collectors suspend until an id is stored.
     */
    private val networkEid: Flow<String>
        get() = sharedPreferenceRepository.getFlow<String>("network_eid")
            .filterNotNull()

    internal fun loadConversations(conversations: ConversationsListAction.LoadConversations): Flow<ConversationsListResult> {
        // take(1) completes after the first id, so the use case runs once per action, receiving
        // that id together with the action's lastItemEid.
        return networkEid
            .take(1)
            .mapLatest<String, ConversationsListResult> { networkEid ->
                ConversationsListResult.LoadingFinished(
                    loadConversationsListUseCase.execute(networkEid, conversations.lastItemEid)
                )
            }
            .onStart(ConversationsListInteractorLoadConversationsClosure2(conversations))
            .catch(ConversationsListInteractorLoadConversationsClosure3())
    }

    internal fun loadNewConversations(): Flow<ConversationsListResult> {
        // Same single-id pattern as loadConversations, but the use case result is converted by
        // toTypedFlow instead of being wrapped in LoadingFinished.
        return networkEid
            .take(1)
            .mapLatest { networkEid -> loadNewConversationsListUseCase.execute(networkEid) }
            .toTypedFlow<ConversationsListResult>()
            .catch(ConversationsListInteractorLoadNewConversationsClosure2())
    }

    internal fun subscribeToConversations(): Flow<ConversationsListResult> {
        // Because of take(1), transformLatest only ever sees one id here.
        return networkEid
            .take(1)
            .transformLatest(ConversationsListInteractorSubscribeToConversationsInlinedFlatMapLatestClosure(this))
    }

    internal fun getPresenceDndFlow(
        list: List<ConversationModel>,
        networkEid: String
    ): Flow<Map<String, Pair<Status, Boolean>>> {
        // Only Single conversations name another user, so group conversations add no channel; two
        // single chats and one group chat yield two eids.
        val otherUserEids = list
            .filter { conversation -> conversation.details is ConversationModel.ConversationDetail.Single }
            .map { conversation ->
                (conversation.details as ConversationModel.ConversationDetail.Single).otherUserEid
            }
        // Each channel is connected now and also remembered for later pause and resume; user u1 on
        // network n1 gives channel u1:n1, while the repository query below gets only the bare user
        // eids.
        otherUserEids.forEach {
            presenceService.connect(it + ":" + networkEid)
            channelEidsSet.add(it + ":" + networkEid)
        }
        return presenceDndRepository.getPresenceDndByUserEidsFlow(otherUserEids)
    }

    internal fun startNewConversation(): Flow<ConversationsListResult> {
        return ConversationsListInteractorStartNewConversationInlinedMapClosure(networkEid.take(1))
    }

    override fun actionProcessor(
        action: Flow<ConversationsListAction>
    ): Flow<ConversationsListResult> {
        // Within one action type, flatMapLatest cancels the previous flow when a new action of
        // that type arrives, while branches for other types keep running; merge forwards results
        // from all branches as they come.
        return merge(
            action.filterIsInstance<ConversationsListAction.SubscribeToConversations>()
                .flatMapLatest { subscribeToConversations() },
            action.filterIsInstance<ConversationsListAction.LoadConversations>()
                .flatMapLatest { loadConversations(it) },
            action.filterIsInstance<ConversationsListAction.LoadNewConversations>()
                .flatMapLatest { loadNewConversations() },
            action.filterIsInstance<ConversationsListAction.StartNewConversation>()
                .flatMapLatest { startNewConversation() },
            action.filterIsInstance<ConversationsListAction.SubscribeToEmitter>()
                .flatMapLatest { subscribeToEmitter() },
            action.filterIsInstance<ConversationsListAction.UnsubscribeToEmitter>()
                .flatMapLatest { unsubscribeToEmitter() },
            action.filterIsInstance<ConversationsListAction.ResumeSubscriptionToEmitter>()
                .flatMapLatest { resumeSubscriptionToEmitter() },
            action.filterIsInstance<ConversationsListAction.PauseSubscriptionToEmitter>()
                .flatMapLatest { pauseSubscriptionToEmitter() }
        )
    }

    internal fun subscribeToEmitter(): Flow<ConversationsListResult> {
        // connect() finishes before Unit is emitted, so the two transforms start only after the
        // listener is connected.
        return flow {
            listenForConversationsUpdatesUseCase.connect()
            emit(Unit)
        }.transformLatest(ConversationsListInteractorSubscribeToEmitterInlinedFlatMapLatestClosure(this))
            .transformLatest(ConversationsListInteractorSubscribeToEmitterInlinedFlatMapLatestClosure2(this))
            .catch(ConversationsListInteractorSubscribeToEmitterClosure4())
    }

    /**
     * Emits no results; collecting this flow only disconnects the listener.
     */
    internal fun unsubscribeToEmitter() = flow<ConversationsListResult> {
        listenForConversationsUpdatesUseCase.disconnect()
    }

    internal fun resumeSubscriptionToEmitter() = flow<ConversationsListResult> {
        // firstOrNull suspends until a stored id arrives; if the preference flow ends without one,
        // nothing connects and the flag stays unchanged.
        val networkEid = networkEid.firstOrNull() ?: return@flow
        emitterSubscriptionStatusFlow.value = true
        // The network-level channel is connected along with every remembered per-user channel.
        presenceService.connect(networkEid)
        channelEidsSet.forEach {
            presenceService.connect(it)
        }
    }

    internal fun pauseSubscriptionToEmitter() = flow<ConversationsListResult> {
        // Mirrors resumeSubscriptionToEmitter, disconnecting the same channels and clearing the
        // flag.
        val networkEid = networkEid.firstOrNull() ?: return@flow
        emitterSubscriptionStatusFlow.value = false
        presenceService.disconnect(networkEid)
        channelEidsSet.forEach {
            presenceService.disconnect(it)
        }
    }
}
