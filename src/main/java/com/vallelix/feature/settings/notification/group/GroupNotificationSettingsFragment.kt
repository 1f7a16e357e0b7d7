/*
 * Shows a paged, searchable list of groups for one network and one group collection type, where
 * the user can switch notifications on or off per group or per header, and open a group. The
 * companion factories set the network id and collection type. onViewCreated builds the adapter and
 * load-more listener, gets the view model, observes its state, requests the first load, and then
 * listens to the activity's search state. searchQuery is shared by the debouncer, the clear
 * handler and paging, so later pages keep the current filter.
 */
package com.vallelix.feature.settings.notification.group

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.setVisible
import com.vallelix.feature.search.SearchViewModel
import com.vallelix.feature.settings.notification.TitleListener
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.ui.DividerItemDecoration
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.state.UiState
import com.vallelix.ui.state.search.SearchUiState
import com.vallelix.ui.view.Debouncer
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentGroupNotificationSettingsBinding

class GroupNotificationSettingsFragment : Fragment() {

    /**
     * Set by the companion factories and passed to every load, notification change and navigation
     * call.
     */
    private var networkEid: String by argument()

    private var groupsType: GroupsCollectionType by argument()

    /**
     * Null when the host context does not implement TitleListener, in which case title updates are
     * dropped; cleared in onDetach so the detached host is not kept.
     */
    private var titleListener: TitleListener? = null

    private lateinit var viewModel: GroupNotificationSettingsViewModel

    private val binding: FragmentGroupNotificationSettingsBinding by ViewBindingDelegate(FragmentGroupNotificationSettingsBinding::inflate)

    private lateinit var settingsAdapter: DelegatableAdapter
    private lateinit var loadMoreListener: LoadMoreListener

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is ready by onViewCreated.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        titleListener = context as? TitleListener
    }

    /**
     * Passes a search term on only after input has been quiet for the debounce period, so typing
     * triggers one load rather than one per keystroke; a null term becomes an empty query.
     */
    private val searchDebouncer = object : Debouncer<String>(400L) {
        override fun onActivated(element: String?) {
            searchQuery = element ?: ""
            viewModel.loadGroups(networkEid, groupsType, searchQuery)
        }
    }

    /**
     * Last query sent to loadGroups; loadMore reads it so the next pages use the same filter.
     */
    private var searchQuery = ""

    override fun onDetach() {
        titleListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        settingsAdapter = DelegatableAdapter()
        // Header rows change the setting for a whole collection type, while the item delegate
        // below changes one group and also handles taps that open the group.
        settingsAdapter.addDelegate(GroupNotificationHeaderDelegate {
            viewModel.configureNotification(networkEid, it.groupCollectionType, it.notificationStatus)
        })
        settingsAdapter.addDelegate(GroupNotificationSettingDelegate(
            groupNotificationActionListener = {
                viewModel.configureNotification(networkEid, it.groupEid, it.notificationStatus, groupsType)
            },
            groupNotificationListener = {
                onGroupClicked(it)
            }
        ))

        // Uses the current adapter item count as the offset: with 20 rows shown, the next request
        // is loadMore(..., 20, searchQuery).
        loadMoreListener = LoadMoreListener(settingsAdapter) {
            viewModel.loadMore(networkEid, groupsType, settingsAdapter.items.size, searchQuery)
        }

        with(binding.groupNotificationSettingsList) {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = settingsAdapter
            addItemDecoration(
                DividerItemDecoration(context, R.id.groupNotificationName).apply {
                    divider?.setTint(requireContext().getColorCompat(R.color.grey_600))
                }
            )
            addOnScrollListener(loadMoreListener)
        }

        // Assigned after the adapter callbacks are built; those lambdas only use viewModel when
        // they run, which is after this line.
        viewModel = ViewModelProvider(this, viewModelFactory)[GroupNotificationSettingsViewModel::class.java]
        viewModel.observeUiState(viewLifecycleOwner) { uiState ->
            showTitle(uiState.title)
            showList(uiState.items)
            showError(uiState.error.get(uiState))
            // Refreshed on every state so the listener stops asking for pages after the last one
            // and does not request again while a load is running.
            loadMoreListener.hasMore = !uiState.isLastPage
            loadMoreListener.isLoading = uiState.isLoading
            showLoading(uiState.isLoading)
        }

        // Called after the observer is registered, so the observer receives the first result.
        viewModel.initGroups(networkEid, groupsType)

        // Scoped to the activity, so the host's search field drives this list through the shared
        // SearchViewModel.
        ViewModelProvider(requireActivity(), viewModelFactory).get(SearchViewModel::class.java).apply {
            observeUiState(viewLifecycleOwner) { handleSearchState(it) }
        }
    }

    private fun showLoading(isLoading: Boolean) {
        binding.horizontalProgressBarLayout.setVisible(isLoading)
    }

    private fun showTitle(title: String?) {
        titleListener?.updateTitle(title)
    }

    private fun onGroupClicked(groupUiModel: GroupNotificationUiModel.GroupNotificationItemUiModel) {
        startActivity(GroupActivity.getStartIntent(requireContext(), networkEid, groupUiModel.groupEid))
    }

    private fun handleSearchState(uiState: UiState) {
        // Non-search states fall through and are ignored.
        when (uiState) {
            is SearchUiState -> {
                when (uiState) {
                    is SearchUiState.Search -> {
                        // The debouncer, not this handler, updates searchQuery and triggers the
                        // load.
                        searchDebouncer.debounce(uiState.searchTerm)
                    }
                    // Clearing reloads without a query and resets searchQuery, so paging after a
                    // clear sends no filter.
                    SearchUiState.ClearedSearch -> {
                        searchQuery = ""
                        viewModel.loadGroups(networkEid, groupsType)
                    }
                }
            }
        }
    }

    private fun showError(error: Throwable?) {
        error?.let { ErrorHandler.handleError(requireActivity(), it) }
    }

    private fun showList(items: List<GroupNotificationUiModel>?) {
        // The current list is captured before setItemsWithDiffs replaces it, so the diff callback
        // compares old rows with new ones.
        @Suppress("UNCHECKED_CAST")
        val oldItems = settingsAdapter.items as List<GroupNotificationUiModel>
        // A null list is shown as empty; the diff callback still receives the raw nullable list.
        settingsAdapter.setItemsWithDiffs(items.orEmpty(), GroupNotificationSettingsDiffCallback(oldItems, items))
        // The loading placeholder is hidden once any state arrives and is never shown again here.
        binding.groupNotificationSettingsLoadingLayout.setVisible(false)
        // Exactly one of the empty view and the list is visible: null or empty items show the
        // empty view.
        binding.groupNotificationSettingsEmptyLayout.setVisible(items.isNullOrEmpty())
        binding.groupNotificationSettingsList.setVisible(items.isNullOrEmpty().not())
    }

    /**
     * Each factory sets the same network id and differs only in collection type, covering
     * structured and search variants of departments, business units and basic groups.
     */
    companion object {
        fun ofMyDepartments(networkEid: String): GroupNotificationSettingsFragment {
            return GroupNotificationSettingsFragment().apply {
                this.networkEid = networkEid
                this.groupsType = GroupsCollectionType.MY_DEPARTMENTS_STRUCTURED
            }
        }

        fun ofMyBusinessUnits(networkEid: String): GroupNotificationSettingsFragment {
            return GroupNotificationSettingsFragment().apply {
                this.networkEid = networkEid
                this.groupsType = GroupsCollectionType.MY_BUSINESS_UNITS_STRUCTURED
            }
        }

        fun ofMyBasicGroups(networkEid: String): GroupNotificationSettingsFragment {
            return GroupNotificationSettingsFragment().apply {
                this.networkEid = networkEid
                this.groupsType = GroupsCollectionType.MY_BASIC_GROUPS_STRUCTURED
            }
        }

        fun ofSearchMyBasicGroups(networkEid: String): GroupNotificationSettingsFragment {
            return GroupNotificationSettingsFragment().apply {
                this.networkEid = networkEid
                this.groupsType = GroupsCollectionType.MY_BASIC_GROUPS_SEARCH
            }
        }

        fun ofSearchMyBusinessUnits(networkEid: String): GroupNotificationSettingsFragment {
            return GroupNotificationSettingsFragment().apply {
                this.networkEid = networkEid
                this.groupsType = GroupsCollectionType.MY_BUSINESS_UNITS_SEARCH
            }
        }

        fun ofSearchMyDepartments(networkEid: String): GroupNotificationSettingsFragment {
            return GroupNotificationSettingsFragment().apply {
                this.networkEid = networkEid
                this.groupsType = GroupsCollectionType.MY_DEPARTMENTS_SEARCH
            }
        }
    }
}
