/*
 * Turns a stream of conversation-thread actions into a stream of results for one chat screen.
 * actionProcessor splits the incoming actions by type and hands each one to a handler that returns
 * its own flow. Loading and subscription handlers are merged so several can run at once, while
 * profile, settings, leave, presence and start-new handlers use flatMapLatest, so a newer action
 * of the same type cancels the older one. Most handlers read the "network_eid" preference through
 * getNetworkEid, which throws when it is missing. They read conversations through
 * getConversationFlow, which fetches chat details from the network when nothing is stored yet.
 */
package com.vallelix.feature.conversations.thread

import javax.inject.Inject

import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.conversations.usecases.StartNewConversationUseCase
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.service.PresenceService
import com.vallelix.storage.repository.ChatRepository
import com.vallelix.storage.repository.PresenceDndRepository
import com.vallelix.storage.repository.SharedPreferenceRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.conversations.ConversationMessageRepository
import com.vallelix.usecase.ListenForConversationsUpdatesUseCase
import com.vallelix.usecase.LoadChatDetailsUseCase
import com.vallelix.usecase.conversations.LeaveConversationUseCase
import com.vallelix.usecase.conversations.LoadConversationMessagesUseCase
import com.vallelix.usecase.conversations.MarkConversationAsReadUseCase
import com.vallelix.util.combineLatestWithPair
import com.vallelix.viewmodel.rx.CoInteractor
import java.time.ZonedDateTime
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class ConversationThreadInteractor @Inject constructor(
    internal val loadConversationMessagesUseCase: LoadConversationMessagesUseCase,
    internal val conversationMessageRepository: ConversationMessageRepository,
    internal val chatRepository: ChatRepository,
    internal val sharedPreferenceRepository: SharedPreferenceRepository,
    internal val userRepository: UserRepository,
    internal val leaveConversationUseCase: LeaveConversationUseCase,
    internal val markConversationAsReadUseCase: MarkConversationAsReadUseCase,
    internal val startNewConversationUseCase: StartNewConversationUseCase,
    internal val loadChatDetailsUseCase: LoadChatDetailsUseCase,
    internal val listenForConversationsUpdatesUseCase: ListenForConversationsUpdatesUseCase,
    internal val presenceService: PresenceService,
    internal val presenceDndRepository: PresenceDndRepository,
) : CoInteractor<ConversationThreadAction, ConversationThreadResult> {

    /**
     * Takes only the first value of the "network_eid" preference; if that is null or the flow is
     * empty, checkNotNull throws IllegalStateException and the calling flow fails.
     */
    internal suspend fun getNetworkEid(): String =
        checkNotNull(sharedPreferenceRepository.getFlow<String>("network_eid").firstOrNull()) { "networkEid is null" }

    /**
     * Waits for the first non-null network eid, then runs a full message load every time the
     * conversation emits; mapLatest cancels an in-flight load when a newer conversation value
     * arrives. LoadingStarted is emitted before anything else, and any exception is replaced by
     * LoadingFinished(false), which ends this flow.
     */
    internal fun loadMessages(action: ConversationThreadAction.LoadMessages): Flow<ConversationThreadResult> =
        sharedPreferenceRepository.getFlow<String>("network_eid")
            .filterNotNull()
            .take(1)
            .flatMapLatest { networkEid -> getConversationFlow(action.conversationEid).map { networkEid } }
            .mapLatest { networkEid ->
                ConversationThreadResult.LoadingFinished(
                    loadConversationMessagesUseCase.loadAll(networkEid, action.conversationEid, action.isFromPagination),
                )
            }
            .onEach {
                // Runs after every load, so each later conversation update marks the thread read
                // again; a failure here reaches the catch below and reports LoadingFinished(false)
                // even though the messages did load.
                markConversationAsRead(action.conversationEid)
            }
            .onStart<ConversationThreadResult> { emit(ConversationThreadResult.LoadingStarted) }
            .catch { emit(ConversationThreadResult.LoadingFinished(false)) }

    /**
     * For each upgrade reported for the other user, the local thread is swapped for an optimistic
     * conversation under the real chat eid. Chat details are then fetched for that eid, and
     * ConversationUpgraded is emitted once for each value the details call emits. There is no
     * catch, so an error fails the merged flow in actionProcessor.
     */
    internal fun listenForConversationUpgrade(action: ConversationThreadAction.ListenForConversationUpgrade): Flow<ConversationThreadResult.ConversationUpgraded> =
        chatRepository.getChatUpgradesByEidFlow(action.otherUserEid)
            .onEach { chatUpgrade ->
                // Remove the old local chat thread and save a new optimistic item in its place
                chatRepository.removeConversation(action.localConversationEid)
                // The old entry is removed before the new one is saved. This step suspends until
                // both the active user and the other user can be read from the user repository.
                chatRepository.saveChat(createOptimisticUpgradedConversation(chatUpgrade))
            }
            .flatMapMerge { chatUpgrade ->
                loadChatDetailsUseCase.execute(getNetworkEid(), chatUpgrade.realChatEid).map { chatUpgrade }
            }
            .map { chatUpgrade -> ConversationThreadResult.ConversationUpgraded(chatUpgrade.realChatEid) }

    /**
     * flatMapMerge keeps every earlier load or subscription running when a new action of that type
     * arrives; flatMapLatest cancels the previous handler flow of that type.
     */
    override fun actionProcessor(action: Flow<ConversationThreadAction>): Flow<ConversationThreadResult> =
        merge(
            action.filterIsInstance<ConversationThreadAction.LoadMessages>().flatMapMerge { loadMessages(it) },
            action.filterIsInstance<ConversationThreadAction.ListenForConversationUpgrade>().flatMapMerge { listenForConversationUpgrade(it) },
            action.filterIsInstance<ConversationThreadAction.LoadConversation>().flatMapMerge { loadConversation(it) },
            action.filterIsInstance<ConversationThreadAction.SubscribeToMessages>().flatMapMerge { subscribeToMessages(it) },
            action.filterIsInstance<ConversationThreadAction.SubscribeToEmitter>().flatMapMerge { listenForUpdates(it) },
            action.filterIsInstance<ConversationThreadAction.OpenUserProfile>().flatMapLatest { openUserProfile(it) },
            action.filterIsInstance<ConversationThreadAction.OpenConversationSettings>().flatMapLatest { openConversationSettings() },
            action.filterIsInstance<ConversationThreadAction.LeaveConversation>().flatMapLatest { leaveConversation(it) },
            action.filterIsInstance<ConversationThreadAction.SubscribeToPresence>().flatMapLatest { subscribeToPresence(it) },
            action.filterIsInstance<ConversationThreadAction.StartNewConversation>().flatMapLatest { startNewConversation(it) },
        )

    internal fun loadConversation(action: ConversationThreadAction.LoadConversation): Flow<ConversationThreadResult.LoadConversationSuccessful> {
        // The same flow is passed to both sides of the pair, so each side collects it on its own
        // and the onStart network fetch in getConversationFlow can run twice.
        val conversationFlow = getConversationFlow(action.conversationEid)
        // Each emitted pair reads the active user again, and mapLatest drops a pending read when a
        // newer pair arrives. The empty catch ends the flow silently on any error, so the screen
        // gets no failure result.
        return combineLatestWithPair(
            conversationFlow,
            conversationFlow
                .flatMapLatest { conversation ->
                    val otherUserEid = (conversation.details as? ConversationModel.ConversationDetail.Single)?.otherUserEid
                    // Only Single conversations have another user to track; for the rest the
                    // second value is null, so the result carries a null status and isDnd false.
                    if (otherUserEid == null) {
                        flowOf(null)
                    } else {
                        // combine emits nothing until both presence and DND have produced a value.
                        // The presence key has the form "otherUserEid:networkEid", the same key
                        // subscribeToPresence connects to.
                        combine(
                            presenceService.listenToPresenceStatusSingleEventFlow("$otherUserEid:${getNetworkEid()}"),
                            presenceDndRepository.getDndStatusFlow(otherUserEid),
                        ) { status, isDnd -> Pair(status, isDnd) }
                    }
                },
        )
            .mapLatest { (conversation, statusAndDnd) ->
                ConversationThreadResult.LoadConversationSuccessful(
                    userRepository.getActiveUserFlow().filterSome().first(),
                    conversation,
                    statusAndDnd?.first,
                    statusAndDnd?.second ?: false,
                )
            }
            .catch { }
    }

    /**
     * Emits stored conversations only; empty values are filtered out until the repository holds
     * the chat.
     */
    internal fun getConversationFlow(conversationEid: String): Flow<ConversationModel> =
        chatRepository.getChatByEidFlow(conversationEid)
            .filterSome()
            .onStart {
                // onStart runs before the repository flow is collected; if nothing is stored yet,
                // one round of chat details is fetched so the repository can later emit the
                // conversation.
                val stored = chatRepository.getChatByEidFlow(conversationEid).firstOrNull()?.toNullable()
                if (stored == null) {
                    // Only the first emission of the details call is awaited; an exception here
                    // fails every flow built on getConversationFlow.
                    loadChatDetailsUseCase.execute(getNetworkEid(), conversationEid).firstOrNull()
                }
            }

    /**
     * combine re-runs the closure whenever either the active user or the message list changes, and
     * only after both have emitted once.
     */
    internal fun subscribeToMessages(action: ConversationThreadAction.SubscribeToMessages) =
        combine(
            userRepository.getActiveUserFlow().filterSome(),
            conversationMessageRepository.getConversationMessagesFlow(action.conversationEid),
            ConversationThreadInteractorSubscribeToMessagesClosure()
        )

    /**
     * connect() is called when this method builds the flow, not when the flow is collected, so it
     * runs once per SubscribeToEmitter action.
     */
    internal fun listenForUpdates(action: ConversationThreadAction.SubscribeToEmitter) =
        listenForConversationsUpdatesUseCase
            .apply { connect() }
            .execute()
            .onEach(ConversationThreadInteractorListenForUpdatesClosure(action, this))
            .toTypedFlow<ConversationThreadResult>()
            .catch(ConversationThreadInteractorListenForUpdatesClosure2())

    internal fun startNewConversation(action: ConversationThreadAction.StartNewConversation) =
        flow(ConversationThreadInteractorStartNewConversationClosure(action, this))
            .catch(ConversationThreadInteractorStartNewConversationClosure2())

    /**
     * Only a single target participant is considered; any other count returns null. The search
     * uses one snapshot of all conversations. For example, with target "u2" and active user "u1",
     * participants [u1, u2] match, while [u1, u2, u3] do not because the size is not 2.
     */
    internal suspend fun findExistingOneOnOneConversation(participantIds: List<String>): ConversationModel? {
        if (participantIds.size != 1) return null

        val participantId = participantIds.first()
        val allConversations = chatRepository.getConversationsFlow().first()
        val currentUserEid = userRepository.getActiveUserFlow().filterSome().first().eid

        return allConversations.firstOrNull { conversation ->
            val conversationParticipantEids = conversation.participants.map { it.eid }
            conversationParticipantEids.size == 2 &&
                conversationParticipantEids.contains(participantId) &&
                conversationParticipantEids.contains(currentUserEid)
        }
    }

    /**
     * The first missing value among the network eid, the active user and the conversation throws,
     * and nothing catches it here. The other participant is the first one whose eid differs from
     * the active user; if there is none, nothing is emitted and the flow just completes.
     */
    internal fun openUserProfile(action: ConversationThreadAction.OpenUserProfile) =
        flow {
            val networkEid = sharedPreferenceRepository.getFlow<String>("network_eid").firstOrNull()
            val participant = userRepository.getActiveUserFlow().filterSome().firstOrNull()
            val conversation = chatRepository.getChatByEidFlow(action.conversationEid).filterSome().firstOrNull()
            if (networkEid == null ||
                participant == null ||
                conversation == null
            ) {
                throw IllegalStateException("Active user or conversation or networkEid is null")
            }
            val otherParticipant = conversation.participants.firstOrNull { it.eid != participant.eid }
            if (otherParticipant != null) {
                emit(
                    ConversationThreadResult.OpenUserProfile(
                        networkEid = networkEid,
                        userEid = otherParticipant.eid,
                    ),
                )
            }
        }

    internal fun openConversationSettings() =
        flow {
            // Fails with IllegalStateException when the network eid preference is missing.
            emit(ConversationThreadResult.OpenConversationSettings(getNetworkEid()))
        }

    internal fun leaveConversation(action: ConversationThreadAction.LeaveConversation) =
        flow {
            // Success is emitted only after execute returns; if it throws, the exception
            // propagates and nothing is emitted.
            leaveConversationUseCase.execute(getNetworkEid(), action.conversationEid)
            emit(ConversationThreadResult.LeaveConversationSuccessful)
        }

    internal fun subscribeToPresence(action: ConversationThreadAction.SubscribeToPresence) =
        flow<ConversationThreadResult> {
            getConversationFlow(action.conversationEid).firstOrNull()?.let { conversation ->
                val networkEid = getNetworkEid()
                (conversation.details as? ConversationModel.ConversationDetail.Single)?.otherUserEid?.let { otherUserEid ->
                    presenceService.connect(networkEid)
                    // Connects both the user's own network channel and the other user's presence
                    // channel before asking the API for the current status.
                    presenceService.connect("$otherUserEid:$networkEid")
                    presenceService.getPresenceStatusFromApi(networkEid, otherUserEid)
                }
            }
        }

    /**
     * Resolves the network eid on every call, so a missing preference makes the mark-as-read step
     * throw.
     */
    internal suspend fun markConversationAsRead(conversationId: String) {
        markConversationAsReadUseCase.execute(
            networkEid = getNetworkEid(),
            conversationId = conversationId,
        )
    }

    /**
     * Both timestamps share one ZonedDateTime.now() value. The participant list holds the active
     * user first and then the other user; each lookup suspends until that user is present.
     */
    internal suspend fun createOptimisticUpgradedConversation(chatUpgrade: ChatRepository.ChatUpgrade) =
        ZonedDateTime.now().let { now ->
            ConversationModel(
                chatUpgrade.realChatEid,
                now,
                now,
                0,
                ConversationModel.ConversationDetail.Single(
                    chatUpgrade.otherUserEid,
                    null,
                    UserModel.UserState.ACTIVE,
                ),
                false,
                listOf(
                    userRepository.getActiveUserFlow().filterSome().first(),
                    userRepository.getUserByEidFlow(chatUpgrade.otherUserEid).filterSome().first(),
                ),
                null,
            )
        }

    companion object {
        internal val TAG = ConversationThreadInteractor::class.java.simpleName
    }
}
