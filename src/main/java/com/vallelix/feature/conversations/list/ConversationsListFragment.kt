/*
 * Shows the conversations list as a Compose screen inside a fragment and routes its events to a
 * view model and to other activities. The list view model is scoped to the fragment, while a
 * bridge view model is scoped to the host activity. The first page loads in onCreate. The fragment
 * observes list state to open the recipient picker or report errors, and ties the view model's
 * emitter subscription to view creation, resume, pause and view destruction. Picked recipients
 * come back through an activity-result launcher that opens a thread with them.
 */
package com.vallelix.feature.conversations.list

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.activities.SelectUsersActivity
import com.vallelix.ui.compose.theme.VallelixTheme
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

class ConversationsListFragment : Fragment(), Observer<ConversationsListState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    lateinit var viewModel: ConversationsListViewModel

    private lateinit var fragmentBridgeViewModel: FragmentBridgeViewModel

    /**
     * Registered as a field initializer because the Activity Result API rejects registration once
     * the fragment is created. Only a RESULT_OK result with a non-null SELECTED_USERS_EIDS list
     * opens a thread; a cancel or a missing extra does nothing.
     */
    private val selectRecipientLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringArrayListExtra("SELECTED_USERS_EIDS")?.let {
                startActivity(ConversationThreadActivity.getConversationWithUsersIntent(requireContext(), it))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initViewModel, which reads the lateinit viewModelsFactory and would
        // throw if it were unset.
        AndroidSupportInjection.inject(this)
        initViewModel()

        // A null argument asks for the first page; later pages pass the eid of the last visible
        // item from the scroll callback.
        viewModel.loadConversations(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle is destroyed, matching
        // onDestroyView rather than the longer fragment lifetime.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            VallelixTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // The list is composed only when a state value already exists; with a null
                    // value the surface stays empty.
                    viewModel.observeUiState().value?.let {
                        ConversationsList(
                            uiState = it,
                            onConversationClick = { conversation -> openConversation(conversation) },
                            onRefreshRequest = { viewModel.refreshConversations() },
                            onScrollStateChange = { lastVisibleEid -> viewModel.loadConversations(lastVisibleEid) },
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentBridgeViewModel.updateActivityConfiguration(
            destinationId = R.id.conversationListScreen,
            activityConfiguration = ActivityConfiguration(
                toolbarTitle = getString(R.string.MENU_ITEM_PRIVATE_MESSAGES),
                toolbarElevation = 4f,
                fabState = FabState.SINGLE(FabAction.CONVERSATION),
                false,
                isSearchButtonEnabled = true
            )
        )
        // Scoped to viewLifecycleOwner so events stop with the view. Only the CONVERSATION FAB
        // action asks the view model to start a conversation, and the result arrives later through
        // onChanged.
        fragmentBridgeViewModel.observeActivityCalls(viewLifecycleOwner) { activityEvents ->
            if (activityEvents.fabAction.get(activityEvents) == FabAction.CONVERSATION) {
                viewModel.startNewConversation()
            }
        }

        // The observer is attached before the subscription and the new-conversation load, so
        // states they produce reach onChanged.
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.subscribeToEmitter()
        viewModel.loadNewConversations()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with pauseSubscriptionToEmitter in onPause.
        viewModel.resumeSubscriptionToEmitter()
    }

    override fun onPause() {
        viewModel.pauseSubscriptionToEmitter()
        super.onPause()
    }

    override fun onDestroyView() {
        // Pairs with subscribeToEmitter in onViewCreated, so each recreated view subscribes once.
        viewModel.unsubscribeToEmitter()
        super.onDestroyView()
    }

    override fun onChanged(state: ConversationsListState) {
        // A non-null startNewConversation value is the network eid handed to the recipient picker.
        // A non-null error is passed to ErrorHandler with the host activity.
        state?.startNewConversation?.get(state)?.let { openSelectRecipientsActivity(it) }
        state?.error?.get(state)?.let { ErrorHandler.handleError(requireActivity(), it) }
    }

    private fun openConversation(conversation: ConversationUiModel) {
        // A new local conversation opens a thread with the other user. If otherUserEid is null the
        // intent is null and nothing starts. Any other conversation opens its existing thread by
        // eid.
        val intent = if (conversation.isNewLocalConversation) {
            conversation.otherUserEid?.let { eid ->
                ConversationThreadActivity.getConversationWithUsersIntent(
                    context = requireContext(),
                    userEids = listOf(eid)
                )
            }
        } else {
            ConversationThreadActivity.getExistingConversationIntent(
                context = requireContext(),
                conversationEid = conversation.eid
            )
        }
        intent?.let { startActivity(it) }
    }

    private fun openSelectRecipientsActivity(networkEid: String) {
        val intent = SelectUsersActivity.newIntent(
            context = requireActivity(),
            networkEid = networkEid,
            title = getString(R.string.CONVERSATION_SELECT_PARTICIPANTS)
        )
        selectRecipientLauncher.launch(intent)
        // Applies the slide animation to the host activity right after the picker is launched.
        requireActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out)
    }

    private fun initViewModel() {
        val viewModelProvider = ViewModelProvider(this, viewModelsFactory)
        // Activity scope lets the host and this fragment share one bridge instance. The list view
        // model above is per fragment.
        val bridgeViewModelProvider = ViewModelProvider(requireActivity(), viewModelsFactory)

        viewModel = viewModelProvider.get(ConversationsListViewModel::class.java)
        fragmentBridgeViewModel = bridgeViewModelProvider.get(FragmentBridgeViewModel::class.java)
    }

    @Composable
    @Preview(showBackground = true)
    private fun ConversationsListPreview(state: ConversationsListState) {
        // The preview keeps click handling but passes no-op refresh and scroll callbacks.
        ConversationsList(
            uiState = state,
            onConversationClick = { conversation -> openConversation(conversation) },
            onRefreshRequest = { },
            onScrollStateChange = { lastVisibleItemEid -> }
        )
    }
}
