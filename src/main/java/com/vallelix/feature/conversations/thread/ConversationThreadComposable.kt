/*
 * Builds the screen for one conversation thread. It has a toolbar with the avatar, title and
 * status, and a message list that pages toward older items. It also has a scroll-to-newest button,
 * a banner shown when the other user was deleted, and a message composer hosted as a fragment
 * through view binding. ConversationThread reads ConversationThreadState and passes one
 * LazyListState to ScrollButtonEffects, the paging check, MessagesContent and the button, so they
 * all see one scroll position. The list is laid out in reverse, so index 0 is the newest entry at
 * the bottom, and scrolling to item 0 means going to the newest message. When the list reports
 * that it should load more, paging requests go out through onLoadMore with the conversation eid.
 */
package com.vallelix.feature.conversations.thread

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.shouldLoadMore
import com.vallelix.feature.conversations.composables.Avatar
import com.vallelix.feature.conversations.list.ConversationUiModel
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.fragments.ComposeCommentFragment
import com.vallelix.ui.fragments.ComposeCommentFragment.Arguments
import com.vallelix.ui.fragments.ComposeCommentFragment.Arguments.GroupChat
import com.vallelix.ui.fragments.ComposeCommentFragment.Arguments.OneOnOneChat
import com.vallelix.ui.fragments.ComposeCommentFragment.Arguments.OneOnOneNewChat
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.util.compose.NetworkColorsComposableUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ContainerComposeMessageBinding

@Composable
fun ConversationThread(
    state: ConversationThreadState,
    networkEid: String,
    onNavigateUp: () -> Unit,
    onAttachmentClick: (AttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit,
    onLoadMore: (String) -> Unit,
    onOptionsClick: () -> Unit,
    onTitleClick: () -> Unit,
) {
    // The one list state lets the paging check, the auto-scroll effect and the button's scroll
    // calls all act on the scroll position the user sees.
    val lazyListState = rememberLazyListState()
    // Kept as a MutableState so ScrollButtonEffects can write it and the button block below can
    // read it.
    val isScrollButtonVisible = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    ScrollButtonEffects(state, lazyListState, isScrollButtonVisible)

    // State is a plain parameter, so derivedStateOf captures its values. Keying remember on
    // isLoading and hasMore rebuilds the derived state when they change; without the keys the
    // check would keep the first values it saw.
    val loadMore by remember(state.isLoading, state.hasMore) {
        derivedStateOf { lazyListState.shouldLoadMore(isLoading = state.isLoading, canLoadMore = state.hasMore) }
    }
    // True only while loading with no messages yet. For example, loading an older page while 30
    // messages are shown gives false, so the list stays on screen.
    val isFirstLoad by remember(state.isLoading, state.messages.isEmpty()) {
        derivedStateOf { state.isLoading && state.messages.isEmpty() }
    }

    // Keyed on the flag itself, so a request fires only when loadMore turns true, not on every
    // recomposition while it stays true. If the conversation or its eid is null, no request is
    // made.
    LaunchedEffect(loadMore) {
        if (loadMore) {
            state.conversation?.eid?.let { onLoadMore(it) }
        }
    }

    val userDisplayName = remember { mutableStateOf<String?>(null) }
    // The name is kept only while do-not-disturb is on and a name exists. Only the first
    // appearance waits 500 ms; a later name change while already set applies at once.
    LaunchedEffect(
        state.conversation?.isDndEnabled,
        state.conversation?.otherUserDisplayName
    ) {
        if (state.conversation?.isDndEnabled == true && state.conversation?.otherUserDisplayName != null) {
            // Only the first appearance of the name is delayed
            if (userDisplayName.value == null) delay(500)
            userDisplayName.value = state.conversation?.otherUserDisplayName
        } else {
            // Resetting to null means the next time do-not-disturb turns on, the name is delayed
            // again.
            userDisplayName.value = null
        }
    }
    // Holds the other user's name only when that user is deleted, otherwise null. A null value
    // hides both the banner and the deleted-user list item.
    val deletedUserName = state.conversation?.otherUserDisplayName.takeIf { state.conversation?.isOtherUserDeleted == true }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ToolbarTitle(state, onTitleClick) },
                navigationIcon = { ConversationNavigationIcon(onNavigateUp) },
                actions = { ConversationActions(onOptionsClick) },
                backgroundColor = NetworkColorsComposableUtils.getToolbarBgColor(),
                elevation = 4.dp,
            )
        },
    ) { paddingValues ->
        if (isFirstLoad) {
            // The loading view takes the place of the whole body, including the composer, until
            // the first messages arrive or loading stops.
            LoadingContent()
        } else {
            ConstraintLayout(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The banner ref is always created but only constrained when the banner is shown;
                // the list is tied to the banner's bottom when shown, and to the parent top otherwise.
                val (list, banner, messageComposer) = createRefs()
                // The banner sits between the parent top and the list top; the list's own top
                // constraint below completes the link.
                if (deletedUserName != null) {
                    Box(
                        modifier = Modifier.constrainAs(banner) {
                            top.linkTo(parent.top)
                            bottom.linkTo(list.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                    ) {
                        UserDeletedBanner()
                    }
                }

                MessagesContent(
                    modifier = Modifier.constrainAs(list) {
                        // The list's top anchor depends on whether the banner exists, so there is
                        // no empty gap when the banner is absent.
                        if (deletedUserName != null) top.linkTo(banner.bottom) else top.linkTo(parent.top)
                        bottom.linkTo(messageComposer.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // fillToConstraints sizes the list to exactly the space between its top
                        // anchor and the composer, so the list shrinks as the composer grows.
                        height = Dimension.fillToConstraints
                    },
                    lazyListState = lazyListState,
                    messages = state.messages,
                    isOneOnOne = state.conversation?.isOneOnOne ?: false,
                    deletedUserName = deletedUserName,
                    onAttachmentClick = onAttachmentClick,
                    onUriClick = onUriClick
                )
                // The button gets a new ref in each composition and is pinned above the composer
                // at the end edge, over the list.
                if (isScrollButtonVisible.value) {
                    SmallFloatingActionButton(
                        modifier = Modifier.constrainAs(createRef()) {
                            bottom.linkTo(messageComposer.top)
                            end.linkTo(parent.end)
                        }.padding(16.dp),
                        onClick = {
                            scope.launch {
                                // While the list can still scroll forward it jumps to item 0 at
                                // once. It animates only when it cannot, so a long trip through
                                // many items is not animated.
                                if (lazyListState.canScrollForward) {
                                    lazyListState.scrollToItem(0)
                                } else {
                                    lazyListState.animateScrollToItem(0)
                                }
                            }
                        },
                        elevation = FloatingActionButtonDefaults.elevation(6.dp)
                    ) {
                        if (isScrollButtonVisible.value) {
                            Icon(
                                Icons.Default.KeyboardArrowDown,
                                contentDescription = "Scroll to bottom",
                                tint = colorResource(R.color.gray_icon)
                            )
                        }
                    }
                }

                // The composer is pinned to the parent bottom, and the list's bottom is linked to
                // the composer's top.
                MessageComposer(
                    modifier = Modifier.constrainAs(messageComposer) {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    networkEid = networkEid,
                    conversation = state.conversation
                )
            }
        }
    }
}

/**
 * Drives the button's visibility and the auto-scroll when new messages arrive, using the shared
 * list state.
 */
@Composable
private fun ScrollButtonEffects(
    state: ConversationThreadState,
    lazyListState: LazyListState,
    isScrollButtonVisible: MutableState<Boolean>
) {
    // With the list reversed, index 0 first means the view rests on the newest entry at the
    // bottom.
    val isSnappedToBottom by remember {
        derivedStateOf { lazyListState.firstVisibleItemIndex == 0 }
    }
    // Runs during composition, so the button hides as soon as the user scrolls back to the newest
    // entry, without waiting for a new message.
    if (isSnappedToBottom) {
        isScrollButtonVisible.value = false
    }
    // Keyed on the newest message's eid, so this runs when a newer message arrives. For example,
    // if the view is at index 5, the button shows and the list does not move. At index 0 with no
    // scroll in progress, the list animates to the new message.
    LaunchedEffect(state.messages.firstOrNull()?.eid) {
        isScrollButtonVisible.value = !isSnappedToBottom
        if (isSnappedToBottom && !lazyListState.isScrollInProgress) {
            lazyListState.animateScrollToItem(0)
        }
    }
}

@Composable
internal fun ToolbarTitle(
    state: ConversationThreadState,
    onTitleClick: () -> Unit
) {
    // The negative offset pulls the row 16 dp toward the navigation icon. The whole row, avatar
    // included, is clickable and calls onTitleClick.
    Row(
        modifier = Modifier
            .offset(x = (-16).dp)
            .fillMaxWidth()
            .clickable(onClick = onTitleClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A status color resource is resolved only when the conversation supplies one; otherwise
        // null is passed.
        Avatar(
            avatarUrl = state.conversation?.avatarUrl,
            size = dimensionResource(R.dimen.toolbar_profile_image_size),
            statusColor = state.conversation?.statusColor?.let { colorResource(it) },
        )
        Spacer(modifier = Modifier.size(dimensionResource(R.dimen.grid_8)))
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = state.conversation?.title ?: "",
                color = NetworkColorsComposableUtils.getToolbarFgColor(),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The second line appears only when the status text is neither null nor empty, so the
            // title stays vertically centered alone.
            if (state.conversation?.statusText.isNullOrEmpty().not()) {
                Text(
                    text = state.conversation?.statusText ?: "",
                    color = NetworkColorsComposableUtils.getToolbarFgColor(),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
internal fun MessageComposer(
    modifier: Modifier,
    networkEid: String,
    conversation: ConversationUiModel?
) {
    // In preview mode nothing is emitted, so no fragment container is inflated.
    if (NetworkColorsComposableUtils.isPreviewMode()) return
    // The binding is inflated once, and update runs again on recomposition. Each run pushes the
    // current conversation into the fragment held by the container view.
    AndroidViewBinding(
        modifier = modifier,
        factory = ContainerComposeMessageBinding::inflate,
        update = {
            val fragment = fragmentContainerView.getFragment<ComposeCommentFragment>()
            if (conversation?.isOtherUserDeleted == false) {
                // Reached only for a non-null conversation whose other user is not deleted. A null
                // conversation falls to the else branch and hides the composer.
                val fragmentArguments = getFragmentArguments(conversation, networkEid)
                fragment.setArgumentsAfterViewCreated(fragmentArguments)
                // The fragment's view can be null before it is created; then the visibility change
                // is skipped for this pass.
                fragment.view?.let { ViewUtils.setVisible(it, true) }
            } else {
                fragment.view?.let { ViewUtils.setVisible(it, false) }
            }
        }
    )
}

@Composable
private fun LoadingContent() {
    // Centers the loading text and a full-width progress bar, tinted with the toolbar background
    // color, with grid_8 spacing between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(R.dimen.grid_16)),
        verticalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.grid_8),
            Alignment.CenterVertically
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.GENERAL_LOADING),
            color = colorResource(R.color.black_text),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = NetworkColorsComposableUtils.getToolbarBgColor(),
        )
    }
}

@Composable
internal fun UserDeletedBanner() {
    // The outer column carries the warning background. The inner column pads the title and body
    // text, and the divider below the text marks the banner's lower edge.
    Column(
        modifier = Modifier.background(colorResource(R.color.warning_banner_background)),
    ) {
        Column(
            modifier = Modifier
                .padding(20.dp)
        ) {
            Text(
                text = stringResource(R.string.CONVERSATION_DELETED_USER_TITLE),
                style = TextStyle(
                    color = colorResource(R.color.warning_banner_text),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            Text(
                text = stringResource(R.string.CONVERSATION_DELETED_USER_BANNER),
                style = TextStyle(
                    color = colorResource(R.color.warning_banner_text),
                    fontSize = 16.sp,
                )
            )
        }
        Divider(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth(),
            color = colorResource(R.color.warning_banner_border)
        )
    }
}

@Composable
private fun ConversationNavigationIcon(onNavigateUp: () -> Unit) {
    IconButton(onClick = onNavigateUp) {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = stringResource(R.string.ACCESSIBILITY_BACK_BUTTON)
        )
    }
}

@Composable
private fun ConversationActions(onOptionsClick: () -> Unit) {
    IconButton(onClick = onOptionsClick) {
        Icon(
            painter = painterResource(R.drawable.ic_other_vertical_dots),
            contentDescription = stringResource(R.string.ACCESSIBILITY_OPTIONS_BUTTON)
        )
    }
}

/**
 * The note under the newest message that the other user of a one-on-one chat was deleted.
 */
@Composable
private fun DeletedUserItem(deletedUserName: String) {
    AnnouncementSeparator(stringResource(R.string.CONVERSATION_USER_DELETED, deletedUserName))
}

@Composable
internal fun MessagesContent(
    modifier: Modifier,
    lazyListState: LazyListState,
    messages: List<ConversationMessageUiModel>,
    isOneOnOne: Boolean,
    deletedUserName: String?,
    onAttachmentClick: (AttachmentUiModel) -> Unit,
    onUriClick: (Uri) -> Unit
) {
    // With reverseLayout the first emitted item sits at the bottom and the list starts scrolled
    // there; paging adds older messages at higher indices.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            horizontal = dimensionResource(R.dimen.grid_16),
            vertical = dimensionResource(R.dimen.grid_8)
        ),
        reverseLayout = true,
        state = lazyListState
    ) {
        // Emitted before the messages, so it takes index 0 and sits below the newest message. The
        // snapped check in ScrollButtonEffects then treats this item as the bottom.
        if (deletedUserName != null) {
            item("deletedUser") {
                DeletedUserItem(deletedUserName)
            }
        }
        // Keys are message eids, so items keep their identity when new messages shift positions.
        // Eids must be unique, since LazyColumn rejects duplicate keys.
        items(messages, key = { it.eid }) { message ->
            ConversationMessage(
                message,
                isOneOnOne,
                onAttachmentClick,
                onUriClick
            )
        }
    }
}

/**
 * Picks the composer arguments from the conversation type. A new local one-on-one chat gets the
 * other user's eid without a conversation eid. An existing one-on-one chat gets both eids, and a
 * group gets only the conversation eid.
 */
private fun getFragmentArguments(
    model: ConversationUiModel,
    networkEid: String
): Arguments =
    if (model.isOneOnOne) {
        // A one-on-one conversation must carry otherUserEid; a null value throws here before any
        // arguments are built.
        val otherUserEid = model.otherUserEid!!
        if (model.isNewLocalConversation) {
            OneOnOneNewChat(networkEid, model.otherUserEid)
        } else {
            OneOnOneChat(networkEid, model.eid, otherUserEid)
        }
    } else {
        GroupChat(networkEid, model.eid)
    }

/**
 * Renders the screen in the theme with no-op callbacks. MessageComposer returns early in preview
 * mode, so no fragment is needed.
 */
@Composable
@Preview
private fun ConversationThreadPreview(state: ConversationThreadState) {
    VallelixTheme {
        ConversationThread(
            state = state,
            networkEid = "",
            onNavigateUp = { },
            onAttachmentClick = {},
            onUriClick = {},
            onLoadMore = { _ -> },
            onOptionsClick = {},
            onTitleClick = {}
        )
    }
}
