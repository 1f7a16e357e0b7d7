/*
 * Renders the conversations list from ConversationsListState. Refreshing, loading, hasMore and the
 * conversations drive the indicators and paging. Paging works in two parts. A derived state,
 * recomputed while scrolling, finds the eid of the last conversation once that row is visible. An
 * effect keyed on that eid and on hasMore then asks for more. Taps and pull to refresh go straight
 * back to the caller's callbacks.
 */
package com.vallelix.feature.conversations.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.vallelix.feature.conversations.composables.Avatar
import nl.vallelix.ritualsconnect.R

/**
 * The chats, newest first, with pull to refresh; when the last row comes into view and more
 * chats exist, onScrollStateChange gets that row's eid to load the next page from.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ConversationsList(
    uiState: ConversationsListState,
    onConversationClick: (ConversationUiModel) -> Unit,
    onRefreshRequest: () -> Unit,
    onScrollStateChange: (String) -> Unit,
) {
    // The pull state follows uiState.isRefreshing, and a pull calls onRefreshRequest.
    val refreshState = rememberPullRefreshState(uiState.isRefreshing, onRefreshRequest)
    val listState = rememberLazyListState()
    // The derived state is rebuilt whenever the conversations list changes. Inside it, reading
    // listState.layoutInfo makes the value update as the list scrolls.
    val lastVisibleEid = remember(uiState.conversations) {
        derivedStateOf {
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            // Example: 20 conversations. With row 19 the last visible row, the value is the eid of
            // item 19. With row 18, it is null.
            uiState.conversations.lastOrNull()?.takeIf { lastVisible == uiState.conversations.lastIndex }?.eid
        }
    }
    // isLoading is only checked here and is not a key. The effect runs again only when the eid or
    // hasMore changes.
    LaunchedEffect(lastVisibleEid.value, uiState.hasMore) {
        val eid = lastVisibleEid.value
        if (eid != null && uiState.hasMore && !uiState.isLoading) onScrollStateChange(eid)
    }
    Box(modifier = Modifier.fillMaxSize().pullRefresh(refreshState)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            content = ConversationsListComposableConversationsListClosure2x1x1(uiState, onConversationClick)
        )
        // The top bar shows only for loads that are not a pull refresh, so the two indicators
        // never show together.
        if (uiState.isLoading && !uiState.isRefreshing) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter))
        }
        PullRefreshIndicator(uiState.isRefreshing, refreshState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * One chat row: avatar with presence, title, last message with its sender, and the time.
 */
@Composable
fun Conversation(model: ConversationUiModel, onConversationClick: (ConversationUiModel) -> Unit) {
    // Unread conversations show their title and message in bold.
    val unreadWeight = if (model.isRead) FontWeight.Normal else FontWeight.Bold
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onConversationClick(model) }
            .padding(dimensionResource(R.dimen.grid_16)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The status colour is a resource id turned into a colour. The avatar is drawn
        // semi-transparent when the other user is deleted.
        Avatar(
            avatarUrl = model.avatarUrl,
            statusColor = model.statusColor?.let { colorResource(it) },
            isSemiTransparent = model.isOtherUserDeleted
        )
        Column(modifier = Modifier.weight(1f).padding(horizontal = dimensionResource(R.dimen.grid_8))) {
            Text(text = model.title, fontWeight = unreadWeight, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Example: sender "A" and message "Hi" give "A: Hi". A null sender gives just "Hi",
            // and if both are null the line is empty.
            val message = listOfNotNull(model.lastSenderName, model.lastMessage).joinToString(": ")
            Text(text = message, fontWeight = unreadWeight, maxLines = 1, overflow = TextOverflow.Ellipsis)
            model.statusText?.let { Text(text = it, color = colorResource(R.color.silver_chalice), maxLines = 1) }
        }
        Text(text = model.lastUpdated, color = colorResource(R.color.silver_chalice))
    }
}
