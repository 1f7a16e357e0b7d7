package com.vallelix.feature.conversations.thread

import androidx.compose.runtime.Composable

internal class ConversationThreadActivityContentContainerClosure1x1(
    private val activity: ConversationThreadActivity,
    private val networkEid: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Nothing is rendered until the view model has published a state
        val state = activity.viewModel.observeUiState().value
        // A null state renders nothing; handleState runs on every recomposition with a state,
        // before Content draws it.
        if (state != null) {
            activity.handleState(state)
            activity.Content(state, networkEid)
        }
    }
}
