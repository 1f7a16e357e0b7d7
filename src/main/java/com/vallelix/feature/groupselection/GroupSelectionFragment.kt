/*
 * Lets the user choose groups as recipients and returns the choice to the hosting activity as a
 * result intent before finishing it. On creation it reads the selection type from the activity
 * intent and asks the view model for the first page. Once the view exists it observes state and
 * subscribes to group updates. Each GroupSelectionState then refreshes three stacked adapters, the
 * paging flags, the progress bar and error handling. Tapping a group with children either opens
 * this screen again for that group or, for the all-people root, opens a user picker whose result
 * is passed straight back.
 */
package com.vallelix.feature.groupselection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.navigateSafe
import com.vallelix.feature.groupselection.GroupSelectionActivity.SelectedRecipientExtra
import com.vallelix.feature.groupselection.adapter.GroupSelectionAdapterDelegate
import com.vallelix.feature.groupselection.adapter.GroupSelectionHeaderAdapterDelegate
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.SelectUsersActivity
import com.vallelix.ui.models.GroupSelectionUiModel
import com.vallelix.ui.models.RootGroupEid
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentGroupSelectionBinding

class GroupSelectionFragment : Fragment(), Observer<GroupSelectionState> {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    /**
     * Set in onCreate before any loadGroups call, including the load-more callback, so it must not
     * be read earlier.
     */
    internal lateinit var type: GroupSelectionCollectionType
    internal lateinit var viewModel: GroupSelectionViewModel

    private val binding by ViewBindingDelegate(FragmentGroupSelectionBinding::inflate)

    /**
     * The callback uses the groups adapter's count as the offset, so with 20 groups loaded the
     * next request starts at 20. Its isLoading and hasMore flags are refreshed from every state in
     * onChanged.
     */
    private val listLoadMoreListener by ViewLifecycleAwareDelegate {
        LoadMoreListener(
            groupsAdapter,
            callback = { viewModel.loadGroups(args.groupEid, type, groupsAdapter.itemCount) }
        )
    }

    internal val args by navArgs<GroupSelectionFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initializeViewModel, which reads the injected factory.
        AndroidSupportInjection.inject(this)
        setHasOptionsMenu(true)
        initializeViewModel()
        // The non-null assertion throws if the activity was started without EXTRA_TYPE.
        type = requireActivity().intent.getParcelableExtra(GroupSelectionActivity.EXTRA_TYPE)!!
        // Runs once per fragment instance, so a view rebuilt after back navigation does not
        // request offset 0 again.
        viewModel.loadGroups(args.groupEid, type, offset = 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetworkColorUtils.setDefaultProgressBarColor(binding.progressBar)
        viewModel.observeUiState(viewLifecycleOwner, this)
        initializeAdapter()
        // Runs for each new view, unlike the one-time initial load in onCreate.
        viewModel.subscribeToGroups(args.groupEid, type)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.done) {
            // Groups the view model sends back later in a state's returnSelectedGroups are
            // returned by onChanged.
            viewModel.finishSelection(type)
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onChanged(state: GroupSelectionState) {
        with(state) {
            // Diffs the adapter's current items against the new state's items, so only changed
            // rows are rebound.
            groupsAdapter.setItemsWithDiffs(
                items,
                diffUtilCallback = CommonDiffUtilCallback(groupsAdapter.items, state.items)
            )
            listLoadMoreListener.isLoading = isLoading
            listLoadMoreListener.hasMore = hasMore
            if (isLoading) binding.progressBar.show() else binding.progressBar.hide()

            // Both values are required; if either is missing, the parent rows from an earlier
            // state stay as they were.
            if (parentHeader != null && parentGroupUiModel != null) {
                parentGroupAdapter.setItems(listOf(parentHeader, parentGroupUiModel))
            }

            listHeader?.let {
                listHeaderAdapter.setItems(listOf(it))
            }

            // A state carrying selected groups ends the screen with them as the result.
            returnSelectedGroups.get(state)?.let { selectedGroups ->
                returnSelectedGroups(selectedGroups)
            }

            error.get(state)?.let {
                if (it is ApiError && it.code == ApiError.Code.NO_CONNECTION) {
                    ErrorHandler.handleNoConnectionError(requireActivity()) {
                        // The retry reloads only while the fragment is resumed, so a retry fired
                        // in the background does nothing.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            // Uses the groups adapter's count, so only loaded groups set the
                            // offset, not the parent and list header rows.
                            viewModel.loadGroups(args.groupEid, type, groupsAdapter.itemCount)
                        }
                    }
                } else {
                    ErrorHandler.handleError(requireActivity(), it)
                }
            }
        }
    }

    private val parentGroupAdapter by ViewLifecycleAwareDelegate {
        DelegatableAdapter()
    }

    private val listHeaderAdapter by ViewLifecycleAwareDelegate {
        DelegatableAdapter()
    }

    internal val groupsAdapter by ViewLifecycleAwareDelegate {
        DelegatableAdapter()
    }

    /**
     * Rows appear in this order: parent header and parent group, then the list header, then the
     * paged groups. Only groupsAdapter feeds paging.
     */
    private val adapter by ViewLifecycleAwareDelegate {
        ConcatAdapter(parentGroupAdapter, listHeaderAdapter, groupsAdapter)
    }

    private fun initializeAdapter() {
        with(binding.listGroups) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@GroupSelectionFragment.adapter
            // Turns off change animations when diffs are applied.
            itemAnimator = null
            addOnScrollListener(listLoadMoreListener)
        }
        parentGroupAdapter.apply {
            addDelegate(GroupSelectionHeaderAdapterDelegate())
            // Clicking the parent row always selects that group; it never navigates.
            addDelegate(GroupSelectionAdapterDelegate(onItemClick = { selectGroup(it) }))
        }
        listHeaderAdapter.addDelegate(GroupSelectionHeaderAdapterDelegate())
        groupsAdapter.addDelegate(GroupSelectionAdapterDelegate(onItemClick = { handleItemClick(it) }))
    }

    private fun handleItemClick(model: GroupSelectionUiModel) {
        // Groups with children are opened instead of selected. The all-people root goes to the
        // user picker, and any other group opens this screen again with that group's eid.
        if (model.hasChildren) {
            if (model.groupEid == RootGroupEid.ALL_PEOPLE.name) {
                navigateToSelectUsersScreen()
            } else {
                findNavController().navigateSafe(
                    GroupSelectionFragmentDirections.actionSelectGroupsFragmentSelf(model.groupEid)
                )
            }
        } else {
            selectGroup(model)
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the fragment is
     * created. Any result code other than RESULT_OK is ignored.
     */
    private val selectUsersLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != AppCompatActivity.RESULT_OK) return@registerForActivityResult

        handleUserSelectionResult(result)
    }

    private fun handleUserSelectionResult(result: ActivityResult) {
        result.data?.let { data ->
            val selectedUsersEids = data.getStringArrayListExtra("SELECTED_USERS_EIDS")

            // Throws IllegalArgumentException if the picker returned RESULT_OK without any user
            // eids.
            require(!selectedUsersEids.isNullOrEmpty())

            val replyData = Intent().apply {
                putExtra(
                    GroupSelectionActivity.EXTRA_SELECTED_RECIPIENT,
                    SelectedRecipientExtra.User(selectedUsersEids.toList())
                )
            }

            with(requireActivity()) {
                setResult(Activity.RESULT_OK, replyData)
                finish()
            }
        }
    }

    private fun navigateToSelectUsersScreen() {
        // Throws if networkEid is null. With no action bar or title, the passed title is the
        // string "null".
        selectUsersLauncher.launch(
            SelectUsersActivity.newIntent(
                requireContext(),
                networkEid = sharedStorageUtils.networkEid!!,
                title = (requireActivity() as AppCompatActivity).supportActionBar?.title.toString(),
                selectMultiple = true
            )
        )
    }

    private fun selectGroup(model: GroupSelectionUiModel) {
        // Network groups and single-selection types return at once as a one-item list. Other
        // groups are handed to the view model.
        if (model.groupType != GroupType.NETWORK && type.isMultipleSelection) {
            viewModel.selectGroup(model, type)
        } else {
            returnSelectedGroups(listOf(model))
        }
    }

    private fun returnSelectedGroups(selectedGroups: List<GroupSelectionUiModel>) {
        val replyData = Intent().apply {
            // Exactly one group goes under EXTRA_SELECTED_RECIPIENT as a single Group. Zero or
            // several groups go under EXTRA_SELECTED_RECIPIENTS, so an empty list still produces a
            // Groups extra.
            if (selectedGroups.size == 1) {
                putExtra(GroupSelectionActivity.EXTRA_SELECTED_RECIPIENT, selectedGroups.first().mapToExtra())
            } else {

                val mappedGroups = selectedGroups.mapTo(
                    destination = ArrayList(selectedGroups.size),
                ) { it.mapToExtra() }
                putExtra(
                    GroupSelectionActivity.EXTRA_SELECTED_RECIPIENTS,
                    SelectedRecipientExtra.Groups(mappedGroups)
                )
            }
        }

        with(requireActivity()) {
            setResult(Activity.RESULT_OK, replyData)
            finish()
        }
    }

    /**
     * The model's name becomes groupName; the other fields copy across under the same names.
     */
    private fun GroupSelectionUiModel.mapToExtra() = SelectedRecipientExtra.Group(
        groupEid = groupEid,
        groupName = name,
        avatarUrl = avatarUrl,
        isMember = isMember,
        groupType = groupType,
        parentName = parentName,
    )

    private fun initializeViewModel() {
        // Scoped to this fragment, so each drilled-in instance gets its own view model and state.
        viewModel = ViewModelProvider(this, viewModelsFactory).get(GroupSelectionViewModel::class.java)
    }
}
