/*
 * Draws the scroll-to-bottom button inside an AnimatedVisibility slot. A tap launches a coroutine
 * in the caller's scope that first clears the shared visibility flag and then animates the list to
 * index 0.
 */
package com.vallelix.feature.conversations.thread

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.vallelix.ui.compose.ScrollToBottomButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Button that hides itself and scrolls the message list back to the first item.
 */
internal class ConversationThreadComposableConversationThreadClosure4x1x8(
    private val scope: CoroutineScope,
    private val isScrollButtonVisible: MutableState<Boolean>,
    private val lazyListState: LazyListState
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        ScrollToBottomButton {
            // animateScrollToItem suspends, so it needs a coroutine, and launching in the supplied
            // scope ties the animation to that scope's lifetime.
            scope.launch {
                // The flag is cleared before scrolling starts, so the button begins hiding at once
                // instead of after the animation ends.
                isScrollButtonVisible.value = false
                lazyListState.animateScrollToItem(0)
            }
        }
    }
}
