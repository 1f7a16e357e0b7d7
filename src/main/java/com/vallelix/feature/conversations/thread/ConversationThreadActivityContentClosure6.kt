/*
 * Action that opens a user profile keyed by the conversation eid for one-on-one conversations, and
 * otherwise opens the conversation settings for the given network.
 */
package com.vallelix.feature.conversations.thread

internal class ConversationThreadActivityContentClosure6(
    private val state: ConversationThreadState,
    private val activity: ConversationThreadActivity,
    private val networkEid: String,
) : () -> Unit {
    override fun invoke() {
        // Does nothing while the state holds no conversation.
        val conversation = state.conversation ?: return

        if (conversation.isOneOnOne) {
            activity.viewModel.openUserProfile(conversation.eid)
        } else {
            activity.openConversationSettings(networkEid, conversation.eid)
        }
    }
}
