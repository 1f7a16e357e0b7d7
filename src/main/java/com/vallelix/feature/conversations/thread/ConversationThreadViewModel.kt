/*
 * Turns thread results into screen state and posts follow-up actions that take a conversation from
 * its start to live updates. The public methods only post actions. The stateReducer folds each
 * result into a copy of the state and may post more actions, for example when a local conversation
 * is upgraded and then loaded, subscribed to and paged. Events reach the screen through OneShot
 * fields, and conversation stays null until a LoadConversationSuccessful result arrives.
 */
package com.vallelix.feature.conversations.thread

import javax.inject.Inject

import android.util.Log
import com.vallelix.feature.conversations.ConversationUiMapper
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class ConversationThreadViewModel @Inject constructor(
    interactor: ConversationThreadInteractor,
    private val conversationUiMapper: ConversationUiMapper,
) : CoViewModel<ConversationThreadAction, ConversationThreadResult, ConversationThreadState>(interactor) {

    /**
     * Start state with no conversation, no messages, both flags false and every event field empty.
     */
    override fun getDefaultState(): ConversationThreadState =
        ConversationThreadState(
            conversation = null,
            messages = emptyList(),

            isLoading = false,
            hasMore = false,

            //side effects
            upgradeToRealConversation = OneShot.empty(),
            openUserProfile = OneShot.empty(),
            openConversationSettings = OneShot.empty(),
            leaveConversation = OneShot.empty(),
            error = OneShot.empty(),
        )

    override fun stateReducer() = { state: ConversationThreadState, result: ConversationThreadResult ->
        when (result) {
            is ConversationThreadResult.LoadSuccessful -> {
                // Each message is mapped together with its neighbours, and getOrNull gives null
                // past either end. With three messages, the first gets (null, second), the middle
                // gets (first, third) and the last gets (second, null).
                state.copy(
                    messages = result.messages.mapIndexed { index, message ->
                        conversationUiMapper.mapToUiModel(
                            result.activeUser,
                            message,
                            result.messages.getOrNull(index - 1),
                            result.messages.getOrNull(index + 1)
                        )
                    }
                )
            }

            is ConversationThreadResult.LoadConversationSuccessful -> {
                // Only conversation is replaced here; the messages and loading flags are kept as
                // they are.
                state.copy(
                    conversation = conversationUiMapper.mapToUiModel(
                        result.activeUser,
                        result.conversation,
                        result.status,
                        result.isDndEnabled
                    ),
                )
            }

            is ConversationThreadResult.LoadingStarted -> state.copy(
                isLoading = true
            )

            is ConversationThreadResult.LoadingFinished -> state.copy(
                isLoading = false,
                hasMore = result.hasMore
            )

            is ConversationThreadResult.OpenUserProfile ->
                state.copy(openUserProfile = OneShot(result.networkEid to result.userEid))
            is ConversationThreadResult.OpenConversationSettings -> state.copy(
                openConversationSettings = OneShot(result.networkEid),
            )
            ConversationThreadResult.LeaveConversationSuccessful -> state.copy(
                leaveConversation = OneShot(Unit),
            )
            is ConversationThreadResult.Error -> {
                // Errors are logged here and passed on to the screen through the error event.
                Log.e("ConversationsViewModel", "stateReducer", result.throwable)
                // A new OneShot is created for each error, so the same throwable reported twice
                // still produces a separate event.
                state.copy(error = OneShot(result.throwable))
            }

            is ConversationThreadResult.StartLocalConversationSuccessful -> {
                // A local conversation only loads its details and listens for an upgrade, keyed by
                // the other user's id. Messages and subscriptions start when ConversationUpgraded
                // arrives, and the state is returned unchanged.
                postAction(ConversationThreadAction.LoadConversation(result.conversationEid))
                postAction(ConversationThreadAction.ListenForConversationUpgrade(result.conversationEid, result.otherUserEid))
                state
            }

            is ConversationThreadResult.ConversationUpgraded -> {
                // The upgraded id gets the full setup: a conversation load, three subscriptions
                // and a first message load. These are posted before the upgrade event is set in
                // the returned state.
                initConversation(result.conversationEid)
                loadMessages(result.conversationEid, isRefresh = false)
                state.copy(upgradeToRealConversation = OneShot(result.conversationEid))
            }

            is ConversationThreadResult.StartConversationSuccessful -> {
                // A newly started conversation gets the same setup through initConversation and is
                // reported through the same upgradeToRealConversation event.
                initConversation(result.conversationEid)
                state.copy(upgradeToRealConversation = OneShot(result.conversationEid))
            }

            is ConversationThreadResult.FoundExistingConversation -> {
                // An existing conversation leaves the state unchanged. It only needs setup plus a
                // first, non-paginated message load.
                initConversation(result.conversationEid)
                postAction(ConversationThreadAction.LoadMessages(result.conversationEid, isFromPagination = false))
                state
            }
        }
    }

    /**
     * Posts four actions in a fixed order for the same id: the conversation details first, then
     * the message, emitter and presence subscriptions.
     */
    fun initConversation(conversationEid: String) {
        postAction(ConversationThreadAction.LoadConversation(conversationEid))
        postAction(ConversationThreadAction.SubscribeToMessages(conversationEid))
        postAction(ConversationThreadAction.SubscribeToEmitter(conversationEid))
        postAction(ConversationThreadAction.SubscribeToPresence(conversationEid))
    }

    fun loadMessages(conversationEid: String, isRefresh: Boolean) {
        postAction(ConversationThreadAction.LoadMessages(conversationEid, isRefresh))
    }

    /**
     * Posts StartNewConversation with the user ids exactly as given; an empty list is not checked
     * here.
     */
    fun loadOrStartConversationWithUsers(userEids: List<String>) {
        postAction(ConversationThreadAction.StartNewConversation(userEids))
    }

    /**
     * Takes a conversation id, while the resulting OpenUserProfile event carries a pair of network
     * and user ids.
     */
    fun openUserProfile(conversationEid: String) {
        postAction(ConversationThreadAction.OpenUserProfile(conversationEid))
    }

    fun openConversationSettings() {
        postAction(ConversationThreadAction.OpenConversationSettings)
    }

    fun leaveConversation(conversationEid: String) {
        postAction(ConversationThreadAction.LeaveConversation(conversationEid))
    }
}
