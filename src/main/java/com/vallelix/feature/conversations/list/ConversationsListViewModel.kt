/*
 * Turns screen requests into posted actions and reduces results into ConversationsListState for
 * the conversations list. The function returned by stateReducer combines each result with the
 * previous state, starting from getDefaultState, and copies only the fields that result concerns.
 * Loading is tracked as two flags: isLoading for a non-refresh load and isRefreshing for a
 * refresh. Both are cleared when loading finishes or fails.
 */
package com.vallelix.feature.conversations.list

import javax.inject.Inject

import android.util.Log
import com.vallelix.feature.conversations.ConversationUiMapper
import com.vallelix.module.data.model.domain.ConversationModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class ConversationsListViewModel @Inject constructor(
    interactor: ConversationsListInteractor,
    private val conversationUiMapper: ConversationUiMapper
) : CoViewModel<ConversationsListAction, ConversationsListResult, ConversationsListState>(interactor) {

    /**
     * Starts empty and idle, with hasMore false until a LoadingFinished result reports otherwise.
     */
    override fun getDefaultState(): ConversationsListState {
        return ConversationsListState(
            conversations = emptyList(),
            isLoading = false,
            hasMore = false,
            isRefreshing = false,
            OneShot.empty(),
            OneShot.empty()
        )
    }

    override fun stateReducer(): (ConversationsListState, ConversationsListResult) -> ConversationsListState {
        return { prevState, result ->
            when (result) {
                is ConversationsListResult.LoadingFinished -> {
                    prevState.copy(
                        isLoading = false,
                        hasMore = result.hasMore,
                        isRefreshing = false
                    )
                }
                is ConversationsListResult.LoadingStarted -> {
                    // The two flags exclude each other: LoadingStarted(true) gives isLoading false
                    // and isRefreshing true, while LoadingStarted(false) gives the reverse.
                    prevState.copy(isLoading = !result.isRefreshing, isRefreshing = result.isRefreshing)
                }
                is ConversationsListResult.LoadSuccessful -> {
                    // Every conversation is remapped on each success, so the list is replaced
                    // rather than appended to.
                    val conversations = result.conversationsList.map {
                        // Presence is only looked up for one-to-one conversations
                        val presence = (it.details as? ConversationModel.ConversationDetail.Single)?.otherUserEid?.let { otherUserEid ->
                            result.presenceMap[otherUserEid]
                        }
                        // A missing presence entry gives a null status and false for the second
                        // flag; for example, a conversation whose details are not Single always
                        // maps with null and false.
                        conversationUiMapper.mapToUiModel(
                            result.activeUser,
                            it,
                            presence?.first,
                            presence?.second ?: false
                        )
                    }

                    // The loading flags are left untouched here; only LoadingFinished or Error
                    // clears them.
                    prevState.copy(conversations = conversations)
                }
                is ConversationsListResult.StartNewConversation -> {
                    prevState.copy(startNewConversation = OneShot(result.networkEid))
                }

                is ConversationsListResult.Error -> {
                    // A failed load ends it, so both indicators are cleared, and the error is
                    // handed to the screen once through the error OneShot.
                    Log.e("ConversationsViewModel", "stateReducer", result.throwable)
                    prevState.copy(isLoading = false, isRefreshing = false, error = OneShot(result.throwable))
                }
            }
        }
    }

    /**
     * Posts the initial non-refresh load, then the subscription action, so the load request comes
     * first.
     */
    fun loadConversations(networkEid: String?) {
        postAction(ConversationsListAction.LoadConversations(false, networkEid))
        postAction(ConversationsListAction.SubscribeToConversations)
    }

    fun loadNewConversations() {
        postAction(ConversationsListAction.LoadNewConversations)
    }

    fun refreshConversations() {
        // A refresh passes no network eid, unlike loadConversations.
        postAction(ConversationsListAction.LoadConversations(true, null))
    }

    fun startNewConversation() {
        postAction(ConversationsListAction.StartNewConversation)
    }

    fun subscribeToEmitter() {
        postAction(ConversationsListAction.SubscribeToEmitter)
    }

    fun unsubscribeToEmitter() {
        postAction(ConversationsListAction.UnsubscribeToEmitter)
    }

    fun resumeSubscriptionToEmitter() {
        postAction(ConversationsListAction.ResumeSubscriptionToEmitter)
    }

    fun pauseSubscriptionToEmitter() {
        postAction(ConversationsListAction.PauseSubscriptionToEmitter)
    }
}
