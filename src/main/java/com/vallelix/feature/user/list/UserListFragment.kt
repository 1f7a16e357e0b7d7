/*
 * Shows one network's users as a paged list. The kind of list (group members, event audience for
 * an RSVP status, reactors, birthdays and others) comes from a collection type that the companion
 * factories put into the arguments bundle. onCreate reads those arguments. onActivityCreated then
 * gets the view model and, in a coroutine, reads the active network, the feature toggles and the
 * pronoun options before setupViews builds the adapter and subscribes. The fragment is the
 * Observer for both UserListViewModel and the activity-scoped SearchViewModel, so list states and
 * search states all arrive in onChanged. Paging runs through the adapter's item-bound callback,
 * which asks the view model for more rows as binding nears the end.
 */
package com.vallelix.feature.user.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.UserListAdapter
import com.vallelix.controller.adapter.UserListAdapter.ItemType
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.conversations.thread.ConversationThreadActivity
import com.vallelix.feature.event.audience.OnAudienceRefreshListener
import com.vallelix.feature.search.SearchActivity
import com.vallelix.feature.search.SearchViewModel
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.feature.user.list.UserListUiState.AllUsersLoaded
import com.vallelix.feature.user.list.UserListUiState.DisplayTerms
import com.vallelix.feature.user.list.UserListUiState.Empty
import com.vallelix.feature.user.list.UserListUiState.Error
import com.vallelix.feature.user.list.UserListUiState.Loading
import com.vallelix.feature.user.list.UserListUiState.Success
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.api.response.MessageResponse.RsvpStatus
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType.CELEBRATE
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType.LAUGH
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType.LIKE
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType.LOVE
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType.SAD
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType.SURPRISED
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.activities.InboxActivity
import com.vallelix.ui.event.EventObserver
import com.vallelix.ui.event.user.UserListEvents.BlockNavigateToAnonymizedUser
import com.vallelix.ui.event.user.UserListEvents.NavigateToConversation
import com.vallelix.ui.event.user.UserListEvents.NavigateToUserDetail
import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.state.search.SearchUiState.ClearedSearch
import com.vallelix.ui.state.search.SearchUiState.Search
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.AUDIENCE
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.BIRTHDAYS
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.REACTORS_ALL
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.REACTORS_CELEBRATE
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.REACTORS_LAUGH
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.REACTORS_LIKE
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.REACTORS_LOVE
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.REACTORS_SAD
import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType.REACTORS_SURPRISED
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentUserListBinding

/**
 * Because it implements Observer<UiState>, the fragment itself is passed to both view models'
 * observeUiState, and all rendering happens in onChanged.
 */
class UserListFragment : Fragment(), UiStateRender<UiState>, Observer<UiState> {

    /**
     * onCreateView returns this binding's root as the fragment view, so every view reference below
     * goes through it.
     */
    private val binding by ViewBindingDelegate(FragmentUserListBinding::inflate)

    /**
     * Hidden by default in onViewCreated; shown for Loading only when the swipe-refresh spinner is
     * not already running, so the two indicators never show together.
     */
    private val horizontalProgressBar: ProgressBar
        get() = binding.horizontalProgressBar.horizontalProgressBar

    /**
     * Every companion factory puts both the network eid and a collection type into the arguments,
     * and onCreate copies them here before any other lifecycle step reads them.
     */
    private lateinit var networkEid: String
    private lateinit var collectionType: UsersCollectionType
    /**
     * Only getInstance sets this flag; every other factory leaves it false.
     */
    private var isChatEnabled: Boolean = false

    /**
     * Filled once in the onActivityCreated coroutine and handed to the adapter constructor; later
     * changes to the repository do not reach the list.
     */
    private var pronounsList: List<PronounsResponse.Options>? = null
    private var isPronounsEnabled: Boolean = false

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created in onActivityCreated, which runs before onResume, so the call in onResume finds it
     * set.
     */
    private lateinit var userListViewModel: UserListViewModel

    @Inject lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject lateinit var networkRepositoryCo: NetworkRepositoryCo

    @Inject lateinit var pronounsRepository: PronounsRepository

    /**
     * Chooses between the people-search and user-search intents when the search menu item is
     * tapped.
     */
    private var isPeopleSearch = false

    /**
     * Only set when the host activity implements the listener; cleared in onDetach so the activity
     * is not referenced after detaching.
     */
    private var onAudienceRefreshListener: OnAudienceRefreshListener? = null

    /**
     * Assigned in initUserListAdapter before setupViews subscribes to any state, so onChanged
     * always finds it initialised.
     */
    private lateinit var adapter: UserListAdapter

    /**
     * These three are optional: groupEid comes only from getGroupMembersInstance, rsvpFilter only
     * from getAudienceMembersInstance, and the message eid from the audience, likers, reactors and
     * addressees factories.
     */
    private var groupEid: String? = null
    private var parentEid: String? = null
    private var rsvpFilter: RsvpStatus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's menu callbacks, including onOptionsItemSelected, are not
        // invoked.
        setHasOptionsMenu(true)

        arguments?.let { bundle ->
            networkEid = bundle.getString(EXTRA_NETWORK_EID)!!
            // The cast is non-null, so the bundle must hold a UsersCollectionType; each factory
            // writes one.
            collectionType = bundle.getSerializable(EXTRA_USER_COLLECTION_TYPE) as UsersCollectionType
            groupEid = bundle.getString(EXTRA_GROUP_EID)
            parentEid = bundle.getString(EXTRA_MESSAGE_EID)
            // The nullable cast lets instances without a status, all except audience ones, read
            // null here.
            rsvpFilter = bundle.getSerializable(EXTRA_STATUS) as RsvpStatus?
            isPeopleSearch = bundle.getBoolean(EXTRA_FROM_PEOPLE_SEARCH, false)
            isChatEnabled = bundle.getBoolean(EXTRA_CHAT_ENABLED, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Colour is applied before hiding, so the bar is already styled when Loading makes it
        // visible.
        NetworkColorUtils.setDefaultProgressBarColor(horizontalProgressBar)
        horizontalProgressBar.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the view model and its loaded pages outlive configuration
        // changes of the view.
        userListViewModel = ViewModelProvider(this, viewModelFactory).get(UserListViewModel::class.java)
        // Runs in the view lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed rather than when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch {
            // first() takes only the current value; later network or toggle changes do not re-run
            // this setup.
            val activeNetwork = networkRepositoryCo.getActiveNetworkFlow().first()
            val toggles = featureToggleRepositoryCo.getCombinedTogglesFlow().first()
            // Pronouns need both the feature toggle and the network setting
            isPronounsEnabled = toggles.pronouns && activeNetwork.pronounsEnabled == true

            // firstOrNull gives null if the flow completes without emitting, and the adapter then
            // receives a null pronoun list.
            pronounsList = pronounsRepository.getPronounsListFlow(null).firstOrNull()

            // first() can return through its abort path after the view is destroyed; stop then.
            ensureActive()
            // The adapter and the subscriptions are only built after toggles and pronouns are
            // known, because the adapter constructor takes both.
            setupViews()
        }
    }

    /**
     * The search item opens SearchActivity; any other item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                activity?.let {
                    // People search carries the group eid, which is null for network-user
                    // instances; user search needs only the network eid.
                    if (isPeopleSearch) {
                        startActivity(SearchActivity.getPeopleSearchIntent(it, networkEid, groupEid))
                    } else {
                        startActivity(SearchActivity.getUserSearchIntent(it, networkEid))
                    }
                }
                // Returning true marks the search item as handled so no other menu handler
                // receives it.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, and the injected factory and repositories are then
        // ready when onActivityCreated uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        if (context is OnAudienceRefreshListener) onAudienceRefreshListener = context
    }

    override fun onDetach() {
        super.onDetach()
        onAudienceRefreshListener = null
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the view model each time the fragment becomes visible again.
        userListViewModel.onResume()
    }

    /**
     * Search and ClearedSearch come from SearchViewModel, not from the list view model; they are
     * turned straight into calls that make the list view model load again.
     */
    override fun onChanged(state: UiState) {
        when (state) {
            is Loading -> if (!binding.swipeRefreshLayout.isRefreshing) horizontalProgressBar.visibility = View.VISIBLE
            is Success -> {
                // setData success
                adapter.setItems(state.users)
                // A refresh or a new search may bring more pages again, so paging is switched back
                // on with every successful load.
                adapter.setItemBoundListener { position ->
                    if (adapter.itemCount - position < LAZY_LOADING_TRIGGER) userListViewModel.onLazyLoadTriggered()
                }
                // The audience listener gets the loaded count while the tab title gets the server
                // total; with 20 of 57 users loaded, onRefresh receives 20 and
                // onTabItemsCountUpdated receives 57.
                sendToAudienceListener(state.users.size)
                (activity as? FragmentTitleUpdatable)?.onTabItemsCountUpdated(this, state.total)

                // The list and the empty view are toggled as a pair so that exactly one of them is
                // visible.
                binding.userListRecyclerView.visibility = View.VISIBLE
                binding.emptyStateNestedScrollView.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                horizontalProgressBar.visibility = View.GONE
            }
            is AllUsersLoaded -> {
                // Ends both loading indicators without touching the list contents that earlier
                // Success states set.
                binding.swipeRefreshLayout.isRefreshing = false
                horizontalProgressBar.visibility = View.GONE
                // Once every user is loaded, the bound listener is swapped for a no-op so that
                // scrolling to the end stops asking for more pages. The next Success state, such
                // as after a swipe refresh or a new search, puts the paging listener back.
                adapter.setItemBoundListener { }
            }
            is Empty -> {
                binding.swipeRefreshLayout.isRefreshing = false
                horizontalProgressBar.visibility = View.GONE
                // With no override, the empty view keeps whatever description it already shows,
                // either the layout default or an earlier override.
                state.descriptionOverride?.let { description ->
                    binding.userListEmptyView.emptyDescriptionTextView.text = description
                }
                binding.userListRecyclerView.visibility = View.GONE
                binding.emptyStateNestedScrollView.visibility = View.VISIBLE
                // An empty result reports zero to the audience listener so an RSVP tab count can
                // drop to nothing.
                sendToAudienceListener(0)
            }
            is Error -> {
                binding.swipeRefreshLayout.isRefreshing = false
                horizontalProgressBar.visibility = View.GONE
                // Unlike Empty, an error leaves the list and empty view as they were and only ends
                // the indicators.
                ErrorHandler.handleError(activity, state.throwable)
            }
            is DisplayTerms -> {
                // Passes the API error to ErrorHandler; the indicators and list visibility are
                // left as they are.
                ErrorHandler.handleError(activity, state.apiError)
            }
            is Search -> userListViewModel.search(state.searchTerm)
            is ClearedSearch -> userListViewModel.clearSearch()
        }
    }

    /**
     * Reports only for audience instances, the only ones with an RSVP status, and only when the
     * host activity implements the listener.
     */
    private fun sendToAudienceListener(count: Int) {
        rsvpFilter?.let { onAudienceRefreshListener?.onRefresh(it, count) }
    }

    private fun setupViews() {
        // The adapter must exist before observeUiState below, because a state that is already held
        // can be delivered as soon as the observer is registered.
        initUserListAdapter()

        // The view model is given the filters before any observer is attached, so the first states
        // reflect this instance's collection.
        userListViewModel.init(collectionType, networkEid, groupEid, parentEid, rsvpFilter)
        userListViewModel.observeUiState(viewLifecycleOwner, this)
        // Events are wrapped in EventObserver; navigation runs from these events, while list
        // contents come from observeUiState.
        userListViewModel.observeEvents(viewLifecycleOwner, EventObserver {
            when (it) {
                is NavigateToUserDetail -> {
                    startActivity(UserActivity.getStartIntent(requireContext(), it.networkId, it.eid))
                }
                is BlockNavigateToAnonymizedUser -> {
                    // Anonymized users have no profile to open, so a short toast is shown instead
                    // of navigating.
                    Toast.makeText(requireContext(), R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
                }
                is NavigateToConversation -> {
                    // The toggle is read at tap time, so the chat screen follows the session's
                    // current toggles rather than those read at setup.
                    if (featureToggleRepositoryCo.getCombinedTogglesForSession().jetpackComposeChat) {
                        startActivity(
                            ConversationThreadActivity.getConversationWithUsersIntent(
                                requireContext(),
                                listOf(it.recipientEid)
                            )
                        )
                    } else {
                        // Legacy path: opens the conversation with the single recipient through
                        // the inbox screen.
                        startActivity(InboxActivity.getConversationWithUserIntent(requireContext(), it.recipientEid))
                    }
                }
            }
        })

        binding.swipeRefreshLayout.setOnRefreshListener {
            // A swipe only asks the view model to reload; the spinner is stopped by the Success,
            // AllUsersLoaded, Empty or Error state that follows.
            userListViewModel.onSwipeToRefresh()
        }

        // Scoped to the activity, so a search typed elsewhere in the same activity reaches this
        // list through onChanged.
        val searchViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(SearchViewModel::class.java)
        searchViewModel.observeUiState(viewLifecycleOwner, this)
    }

    private fun initUserListAdapter() {
        // Only audience and birthdays get their own row layouts; every other collection, reactors
        // and group members included, uses the plain user row.
        val itemType = when (collectionType) {
            AUDIENCE -> ItemType.AUDIENCE
            BIRTHDAYS -> ItemType.BIRTHDAYS
            else -> ItemType.USERS
        }
        val llm = LinearLayoutManager(context)

        // Row and chat taps go to manageUserClick and manageChatClick, which log birthday
        // analytics and then hand the user to the view model.
        adapter = UserListAdapter(
            context,
            { user -> manageUserClick(user, itemType) },
            { user -> manageChatClick(user, itemType) },
            itemType,
            rsvpFilter,
            isChatEnabled,
            isPronounsEnabled,
            pronounsList
        ).also {
            // The callback fires for each bound position in the last five rows: with 40 items,
            // binding positions 36 to 39 gives 4 to 1, all below 5, while position 35 gives
            // exactly 5 and does not trigger.
            it.setItemBoundListener { position ->
                if (it.itemCount - position < LAZY_LOADING_TRIGGER) userListViewModel.onLazyLoadTriggered()
            }
        }

        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        binding.userListRecyclerView.setHasFixedSize(true)
        binding.userListRecyclerView.layoutManager = llm
        binding.userListRecyclerView.adapter = adapter
    }

    private fun manageUserClick(user: UserResponse, itemType: ItemType) {
        if (itemType == ItemType.BIRTHDAYS) {
            // The analytics event is logged only for the birthdays list; the view model call below
            // happens for every list type.
            analyticsWrapper.logEvent(Event.SimpleEvent("Visit birthday person's timeline"))
        }
        userListViewModel.onUserClicked(user)
    }

    private fun manageChatClick(user: UserResponse, itemType: ItemType) {
        if (itemType == ItemType.BIRTHDAYS) {
            // Same rule as for user taps: only birthday rows log the analytics event before the
            // chat is opened.
            analyticsWrapper.logEvent(Event.SimpleEvent("Open chat with birthday person"))
        }
        userListViewModel.onChatClicked(user)
    }

    companion object {
        /**
         * Number of rows from the end within which binding a row requests the next page; see the
         * bound listener in initUserListAdapter.
         */
        private const val LAZY_LOADING_TRIGGER = 5

        // extra's
        private const val EXTRA_CHAT_ENABLED = "EXTRA_CHAT_ENABLED"
        private const val EXTRA_REACTION_TYPE = "EXTRA_REACTION_TYPE"
        private const val EXTRA_NETWORK_EID = "NETWORK_EID"
        private const val EXTRA_USER_COLLECTION_TYPE = "USER_COLLECTION_TYPE"
        private const val EXTRA_GROUP_EID = "GROUP_EID"
        private const val EXTRA_MESSAGE_EID = "MESSAGE_EID"
        private const val EXTRA_STATUS = "STATUS"
        private const val EXTRA_FROM_PEOPLE_SEARCH = "FROM_PEOPLE_SEARCH"

        /**
         * Group members; the group eid also feeds the people-search intent when isPeopleSearch is
         * true.
         */
        @JvmStatic
        fun getGroupMembersInstance(networkEid: String, groupEid: String, isPeopleSearch: Boolean = false): UserListFragment {
            val fragment = UserListFragment()
            val args = Bundle()
            args.putString(EXTRA_NETWORK_EID, networkEid)
            args.putString(EXTRA_GROUP_EID, groupEid)
            args.putSerializable(EXTRA_USER_COLLECTION_TYPE, UsersCollectionType.GROUP_MEMBERS)
            args.putBoolean(EXTRA_FROM_PEOPLE_SEARCH, isPeopleSearch)
            fragment.arguments = args
            return fragment
        }

        // audience
        @JvmStatic
        fun getAudienceMembersInstance(networkId: String, messageEid: String, status: RsvpStatus): UserListFragment {
            // Audience for one RSVP status; the status selects the audience row layout and drives
            // the counts sent to OnAudienceRefreshListener.
            val fragment = UserListFragment()
            val args = Bundle()
            args.putString(EXTRA_NETWORK_EID, networkId)
            args.putString(EXTRA_MESSAGE_EID, messageEid)
            args.putSerializable(EXTRA_USER_COLLECTION_TYPE, UsersCollectionType.AUDIENCE)
            args.putSerializable(EXTRA_STATUS, status)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun getNetworkUsersInstance(networkEid: String, isPeopleSearch: Boolean = false): UserListFragment {
            // All users of the network, with no group, message or status filter.
            val fragment = UserListFragment()
            val args = Bundle()
            args.putString(EXTRA_NETWORK_EID, networkEid)
            args.putSerializable(EXTRA_USER_COLLECTION_TYPE, UsersCollectionType.NETWORK)
            args.putBoolean(EXTRA_FROM_PEOPLE_SEARCH, isPeopleSearch)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun getBusinessUnitInstance(networkEid: String): UserListFragment {
            // Creates a list with only the network eid and the BUSINESS_UNIT collection type.
            val fragment = UserListFragment()
            val args = Bundle()
            args.putString(EXTRA_NETWORK_EID, networkEid)
            args.putSerializable(EXTRA_USER_COLLECTION_TYPE, UsersCollectionType.BUSINESS_UNIT)
            fragment.arguments = args
            return fragment
        }

        // likers
        @JvmStatic
        fun getLikersInstance(networkId: String, messageEid: String?): UserListFragment {
            // The message eid may be null and is stored as such; onCreate then reads null for it.
            val fragment = UserListFragment()
            val args = Bundle()
            args.putString(EXTRA_NETWORK_EID, networkId)
            args.putString(EXTRA_MESSAGE_EID, messageEid)
            args.putSerializable(EXTRA_USER_COLLECTION_TYPE, UsersCollectionType.LIKERS)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun getReactorsInstance(networkId: String, messageEid: String?, reactionTypeFilter: ReactionType? = null): UserListFragment {
            // The optional reaction maps one-to-one to a collection type, for example null gives
            // REACTORS_ALL and LOVE gives REACTORS_LOVE; the when has no else, so a new reaction
            // type has to be mapped here before this compiles.
            val fragment = UserListFragment()
            val args = Bundle()
            args.putString(EXTRA_NETWORK_EID, networkId)
            args.putString(EXTRA_MESSAGE_EID, messageEid)
            val mappedCollectionType = when (reactionTypeFilter) {
                null -> REACTORS_ALL
                LIKE -> REACTORS_LIKE
                LOVE -> REACTORS_LOVE
                CELEBRATE -> REACTORS_CELEBRATE
                LAUGH -> REACTORS_LAUGH
                SURPRISED -> REACTORS_SURPRISED
                SAD -> REACTORS_SAD
            }
            args.putSerializable(EXTRA_USER_COLLECTION_TYPE, mappedCollectionType)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun getAddresseesInstance(networkId: String, conversationId: String?, collectionType: UsersCollectionType): UserListFragment {
            // The conversation id is stored under the message-eid key, so the view model receives
            // it as the parent eid.
            val fragment = UserListFragment()
            val args = Bundle()
            args.putString(EXTRA_NETWORK_EID, networkId)
            args.putString(EXTRA_MESSAGE_EID, conversationId)
            args.putSerializable(EXTRA_USER_COLLECTION_TYPE, collectionType)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun getInstance(networkId: String, collectionType: UsersCollectionType, isChatEnabled: Boolean): UserListFragment {
            // The only factory that sets the chat flag, which the adapter receives as
            // isChatEnabled.
            val fragment = UserListFragment()
            val args = Bundle()
            args.putString(EXTRA_NETWORK_EID, networkId)
            args.putSerializable(EXTRA_USER_COLLECTION_TYPE, collectionType)
            args.putBoolean(EXTRA_CHAT_ENABLED, isChatEnabled)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by a host activity that shows the list in tabs; onChanged calls it with the
     * server total after each successful load.
     */
    interface FragmentTitleUpdatable {
        fun onTabItemsCountUpdated(fragment: Fragment, total: Int)
    }
}
