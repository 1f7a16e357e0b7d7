/*
 * Shows a paged, pull-to-refresh list of groups for one network, with the kind of collection fixed
 * by arguments that the companion factories set. onViewCreated wires the RecyclerView, a
 * LoadMoreListener and the refresh layout to GroupsListViewModel and requests the first load. Each
 * state the view model emits goes through handleGroupsState, which updates the paging flags, the
 * progress bar, the rows and the empty view. An activity-scoped SearchViewModel feeds search terms
 * through a debouncer that reloads with the query, and clearing the search reloads without one.
 * Tapping a row opens a group or organization screen; tapping its membership control joins,
 * requests membership or leaves, the last two after a confirmation dialog.
 */
package com.vallelix.ui.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.GroupItemDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setVisible
import com.vallelix.feature.search.SearchViewModel
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_BUSINESS_UNITS
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_DEPARTMENTS
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_GROUPS
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_LOCAL_DEPARTMENTS
import com.vallelix.module.data.model.domain.GroupsCollectionType.MY_NON_ENTERPRISE_GROUPS
import com.vallelix.module.data.model.domain.GroupsCollectionType.NON_ENTERPRISE_GROUPS
import com.vallelix.module.data.model.domain.GroupsCollectionType.SEARCH
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.activities.OrganizationActivity
import com.vallelix.ui.models.GroupItemUiModel
import com.vallelix.ui.models.MembershipType
import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.search.SearchUiState
import com.vallelix.ui.view.Debouncer
import com.vallelix.usecase.StringProvider
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.SpannableStringFormatter
import com.vallelix.util.argument
import com.vallelix.util.argumentOrDefault
import com.vallelix.util.argumentOrNull
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.groups.GroupsListState
import com.vallelix.viewmodel.groups.GroupsListViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentSimpleListBinding

@Suppress("TooManyFunctions", "LargeClass")
class GroupsListFragment : Fragment() {

    @Inject
    lateinit var stringProvider: StringProvider

    private lateinit var viewModel: GroupsListViewModel
    private val binding by ViewBindingDelegate(FragmentSimpleListBinding::inflate)
    private val horizontalProgressBar: ProgressBar
        get() = binding.horizontalProgressBar.horizontalProgressBar

    /**
     * Set by the companion factories before the fragment is shown; read in onViewCreated and in
     * the click and search callbacks.
     */
    private var networkEid by argument<String>()
    private lateinit var adapter: DelegatableAdapter
    private lateinit var loadMoreListener: LoadMoreListener
    /**
     * Chooses the empty-view texts and icon, whether swipe refresh is enabled, and the collection
     * type passed to every load.
     */
    private var groupsType by argument<GroupsCollectionType>()
    private var parentEid by argumentOrNull<String>()
    /**
     * Only ofMyLocalDepartments sets this, so every other list loads with false.
     */
    private var isAdmin by argumentOrDefault(false)

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before the lines below, because stringProvider is read when building
        // the empty texts and viewModelsFactory when creating the view models; reading either
        // before injection throws on the uninitialized lateinit.
        AndroidSupportInjection.inject(this)

        binding.groupListEmptyView.groupEmptyTitleText.text = getEmptyTitle(groupsType)
        binding.groupListEmptyView.groupEmptyMoreText.text = getEmptyMessage(groupsType)
        binding.groupListEmptyView.groupEmptyIcon.setImageResource(getEmptyIcon(groupsType))

        // Search lists are driven by search terms, so the swipe gesture is switched off rather
        // than given a reload handler.
        if (groupsType == SEARCH) {
            binding.refreshLayout.isEnabled = false
        } else {
            binding.refreshLayout.setOnRefreshListener {
                viewModel.loadGroups(networkEid, parentEid, groupsType, isAdmin)
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = setupAdapter()
        binding.recyclerView.adapter = adapter
        // The lambda reads viewModel only when it is invoked, after the assignment further down.
        // It passes the current row count as the offset and the active searchQuery, so a filtered
        // list keeps paging within its filter.
        loadMoreListener = LoadMoreListener(adapter, callback = {
            viewModel.loadMore(networkEid, parentEid, loadMoreGroups ?: groupsType, adapter.items.size, isAdmin, searchQuery)
        })
        binding.recyclerView.addOnScrollListener(loadMoreListener)

        NetworkColorUtils.setDefaultProgressBarColor(horizontalProgressBar)

        // Scoped to this fragment and observed with viewLifecycleOwner, so states stop arriving
        // once the view is destroyed.
        viewModel = ViewModelProvider(this, viewModelsFactory)
            .get(GroupsListViewModel::class.java)
            .also { it.observeUiState(viewLifecycleOwner) { state -> handleGroupsState(state) } }

        // Called after the observer is attached, so the states from this first load reach
        // handleGroupsState.
        viewModel.initGroups(networkEid, parentEid, groupsType, isAdmin)

        // Scoped to the activity, so this is the same SearchViewModel instance that any other code
        // using the activity as owner gets, which is where search terms come from.
        ViewModelProvider(requireActivity(), viewModelsFactory)
            .get(SearchViewModel::class.java)
            .also { it.observeUiState(viewLifecycleOwner) { state -> handleSearchState(state) } }
    }

    private fun handleSearchState(state: UiState) {
        // A term is not loaded at once but handed to the debouncer; any other search state is
        // ignored.
        when (state) {
            is SearchUiState.Search -> searchDebouncer.debounce(state.searchTerm)
            // Clearing the search empties searchQuery and reloads the unfiltered list.
            SearchUiState.ClearedSearch -> {
                searchQuery = ""
                viewModel.loadGroups(networkEid, parentEid, groupsType, isAdmin)
            }
            else -> Unit
        }
    }

    /**
     * Holds the filter of the last debounced search so that load-more requests reuse it; it
     * changes only when the debouncer fires or the search is cleared, not on each keystroke.
     */
    private var searchQuery: String = ""
    /**
     * onActivated receives the term to load; a null term becomes an empty string both for the
     * stored query and for the reload.
     */
    private val searchDebouncer = object : Debouncer<String?>(400L) {
        override fun onActivated(query: String?) {
            searchQuery = query.orEmpty()
            viewModel.loadGroups(networkEid, parentEid, groupsType, isAdmin, query.orEmpty())
        }
    }

    private var loadMoreGroups: GroupsCollectionType? = null
    private fun handleGroupsState(state: GroupsListState?) {
        // A null state is dropped without touching the view.
        state ?: return

        // Remembers the collection type of the last item shown, falling back to groupsType when
        // the list is empty. The next page is requested for this type, so a list that mixes
        // collections keeps paging the one it reached last.
        loadMoreGroups = state.items.lastOrNull()?.collectionType ?: groupsType

        // Copies the state's paging flags into the scroll listener so that it does not ask for a
        // page past the last one or while a load is running.
        loadMoreListener.hasMore = !state.isLastPage
        loadMoreListener.isLoading = state.isLoading
        horizontalProgressBar.setVisible(state.isLoading)
        // This only ever clears the spinner and never starts it: refreshing and still loading
        // stays true, refreshing and done loading becomes false, and a load that was not started
        // by a swipe shows only the horizontal bar.
        binding.refreshLayout.isRefreshing = binding.refreshLayout.isRefreshing && state.isLoading
        // The diff compares the rows the adapter holds now with the new list from the state.
        adapter.setItemsWithDiffs(state.items, CommonDiffUtilCallback(adapter.items, state.items))

        state.showSnackbar.get(state)?.let {
            // Each snackbar type maps to its own message; the when covers all three types.
            val stringId = when (it) {
                GroupsListState.SnackbarType.JOINED -> R.string.GROUP_SEARCH_MEMBERSHIP_REQUEST_JOINED_HUD
                GroupsListState.SnackbarType.LEFT -> R.string.GROUP_SEARCH_MEMBERSHIP_REQUEST_LEFT_HUD
                GroupsListState.SnackbarType.REQUEST_SENT -> R.string.GROUP_SEARCH_MEMBERSHIP_REQUEST_SUBMITTED_HUD
            }

            requireActivity().makeSnackbar(stringId, Snackbar.LENGTH_SHORT).show()
        }

        binding.recyclerView.setVisible(state.items.isNotEmpty())
        // The empty view shows only when there are no rows and nothing is loading, so an empty
        // list that is still loading hides both the list and the empty view.
        binding.emptyLayout.setVisible(!(state.items.isNotEmpty() || state.isLoading))
        state.error.get(state)?.let { ErrorHandler.handleError(requireActivity(), it) }
    }

    private fun setupAdapter(): DelegatableAdapter {
        return DelegatableAdapter().apply {
            // A single delegate renders every row and routes row taps and membership taps to the
            // two handlers below.
            addDelegate(GroupItemDelegate(::onGroupClicked, ::onGroupMembershipClicked))
        }
    }

    private fun onGroupClicked(group: GroupItemUiModel) {
        // A business unit opens OrganizationActivity only when the list has more than one row;
        // with a single row, or for any other type, GroupActivity opens with the group's eid.
        if (group.collectionType == MY_BUSINESS_UNITS && adapter.items.size > 1) {
            requireContext().startActivity(OrganizationActivity.getStartIntent(context, networkEid, group))
        } else {
            startActivity(GroupActivity.getStartIntent(requireContext(), networkEid, group.eid))
        }
    }

    private fun onGroupMembershipClicked(group: GroupItemUiModel) {
        // JOIN_GROUP joins at once, REQUEST_MEMBERSHIP calls joinGroup after confirmation, and
        // MEMBER calls leaveGroup after confirmation.
        when (group.membershipType) {
            MembershipType.JOIN_GROUP -> viewModel.joinGroup(networkEid, group)
            MembershipType.REQUEST_MEMBERSHIP -> showConfirmationDialog(
                group = group,
                placeholder = R.string.GROUP_SEARCH_MEMBERSHIP_PRIVATE_ALERTVIEW_MESSAGE,
                title = R.string.GROUP_SEARCH_MEMBERSHIP_ALERTVIEW_TITLE,
                positiveButton = R.string.GROUP_SEARCH_MEMBERSHIP_ALERTVIEW_OK
            ) {
                viewModel.joinGroup(networkEid, group)
            }
            MembershipType.MEMBER -> showConfirmationDialog(
                group = group,
                placeholder = R.string.GROUP_SEARCH_MEMBERSHIP_IS_MEMBER_ALERTVIEW_MESSAGE,
                title = R.string.GROUP_SEARCH_MEMBERSHIP_IS_MEMBER_ALERTVIEW_TITLE,
                positiveButton = R.string.ACTION_LEAVE
            ) {
                viewModel.leaveGroup(networkEid, group)
            }
            else -> Unit // Nothing to do here
        }
    }

    /**
     * onConfirm is crossinline because it runs inside the button listener lambda rather than
     * directly in this function's body.
     */
    private inline fun showConfirmationDialog(
        group: GroupItemUiModel,
        @StringRes placeholder: Int,
        @StringRes title: Int,
        @StringRes positiveButton: Int,
        crossinline onConfirm: (GroupItemUiModel) -> Unit
    ) {
        // The placeholder string is filled with the group name, styled bold from its first to its
        // last character.
        val message = SpannableStringFormatter()
            .formatSpannableString(getString(placeholder), SpannableStringBuilder(group.name).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, group.name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            })
        AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ -> onConfirm(group) }
            .setNegativeButton(R.string.ACTION_CANCEL, null)
            .show()
    }

    /**
     * The all-groups and search lists get their own texts; every "my" collection shares the
     * my-groups text.
     */
    private fun getEmptyMessage(type: GroupsCollectionType) = when (type) {
        NON_ENTERPRISE_GROUPS -> stringProvider.getEmptyAllGroupsText()
        SEARCH -> getString(R.string.GENERIC_SEARCH_NOTHING_FOUND)
        else -> stringProvider.getEmptyMyGroupsText()
    }

    private fun getEmptyTitle(type: GroupsCollectionType) = when (type) {
        SEARCH -> getString(R.string.NO_DATA_SEARCH_TITLE)
        else -> getString(R.string.NO_DATA_TITLE)
    }

    private fun getEmptyIcon(type: GroupsCollectionType) = when (type) {
        SEARCH -> R.drawable.empty_search
        else -> R.drawable.empty_people_icon
    }

    companion object {
        /**
         * Every factory sets networkEid and groupsType; only ofMyLocalDepartments also sets
         * parentEid and isAdmin, so every other list loads with a null parentEid.
         */
        @JvmStatic
        fun ofNetwork(networkEid: String) = GroupsListFragment().apply {
            this.networkEid = networkEid
            this.groupsType = NON_ENTERPRISE_GROUPS
        }

        @JvmStatic
        fun ofMyBasicGroups(networkEid: String) = GroupsListFragment().apply {
            this.networkEid = networkEid
            this.groupsType = MY_NON_ENTERPRISE_GROUPS
        }

        @JvmStatic
        fun ofMyGroups(networkEid: String) = GroupsListFragment().apply {
            this.networkEid = networkEid
            this.groupsType = MY_GROUPS
        }

        @JvmStatic
        fun ofMyEnterpriseGroups(networkEid: String) = GroupsListFragment().apply {
            this.networkEid = networkEid
            this.groupsType = MY_BUSINESS_UNITS
        }

        @JvmStatic
        fun ofMyEnterpriseTeams(networkEid: String) = GroupsListFragment().apply {
            this.networkEid = networkEid
            this.groupsType = MY_DEPARTMENTS
        }

        @JvmStatic
        fun ofMyLocalDepartments(networkEid: String, groupEid: String, isAdmin: Boolean) = GroupsListFragment().apply {
            this.networkEid = networkEid
            this.groupsType = MY_LOCAL_DEPARTMENTS
            this.parentEid = groupEid
            this.isAdmin = isAdmin
        }

        @JvmStatic
        fun ofSearch(networkEid: String) = GroupsListFragment().apply {
            this.networkEid = networkEid
            this.groupsType = SEARCH
        }
    }
}
