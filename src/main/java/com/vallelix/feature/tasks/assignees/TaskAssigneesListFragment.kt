/*
 * Shows one list of a task's assignees, either those who completed it or those who did not, chosen
 * by the type argument. onCreate gets the activity-scoped view model, starts a load at offset 0
 * and subscribes to the task's assignees before any view exists. onViewCreated wires the list and
 * then observes the shared UI state, which onChanged maps onto rows, the empty view, progress
 * indicators and errors. Pull-to-refresh, scrolling to the end, updateFilter and search all go
 * through loadAssignees, which always sends the current filter group and search term. Tapping a
 * row opens a user profile or a group timeline.
 */
package com.vallelix.feature.tasks.assignees

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.tasks.assignees.TaskAssigneeUiModel.Type
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentSimpleListBinding

class TaskAssigneesListFragment : Fragment(), Observer<TaskAssigneesListUiState> {
    /**
     * These three values are set only by the companion factories below, before the fragment is
     * shown.
     */
    private var type by argument<TaskAssigneesCollectionType>()
    private var taskEid by argument<String>()
    private var isMultipleRecipientsForGroupTask by argument<Boolean>()

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    private val binding by ViewBindingDelegate(FragmentSimpleListBinding::inflate)
    private lateinit var viewModel: TaskAssigneesListViewModel

    /**
     * Both start as null and change only through updateFilter and search.
     */
    private var filterGroupEid: String? = null
    private var searchTerm: String? = null

    internal val adapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }

    /**
     * The next page starts at the current row count, so with 20 rows loaded the request uses
     * offset 20.
     */
    private val loadMoreListener by ViewLifecycleAwareDelegate {
        LoadMoreListener(adapter) {
            loadAssignees(offset = adapter.itemCount)
        }
    }

    /**
     * setupViewModel must run first because viewModel is lateinit and both calls after it use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
        setupViewModel()
        loadAssignees()
        viewModel.subscribeToAssignees(taskEid, filterGroupEid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        setupViews()
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    private fun setupViews() {
        binding.refreshLayout.setOnRefreshListener {
            loadAssignees()
        }
    }

    /**
     * The default offset of 0 reloads from the first row and is used by refresh, filter changes
     * and search. Only paging passes a nonzero offset.
     */
    internal fun loadAssignees(offset: Int = 0) {
        when (type) {
            TaskAssigneesCollectionType.COMPLETED -> viewModel.loadAssigneesCompleted(taskEid, filterGroupEid, isMultipleRecipientsForGroupTask, offset, searchTerm)

            TaskAssigneesCollectionType.NOT_COMPLETED -> viewModel.loadAssigneesNotCompleted(taskEid, filterGroupEid, isMultipleRecipientsForGroupTask, offset, searchTerm)

            else -> {}
        }
    }

    /**
     * Both fragment types observe the same activity-scoped state, so each one reads only the half
     * that matches its type.
     */
    override fun onChanged(state: TaskAssigneesListUiState) {
        val collectionState = when (type) {
            TaskAssigneesCollectionType.COMPLETED -> state.completedState

            TaskAssigneesCollectionType.NOT_COMPLETED -> state.notCompletedState
        }
        // The empty view appears only when there are no items and no load is running. This keeps a
        // first load that is still in flight from showing the empty message.
        if (collectionState.items.isEmpty() && !collectionState.isLoading) {
            showEmptyState()
        } else {
            hideEmptyState()
        }
        // The diff is computed against the rows shown now, so only changed rows update.
        adapter.setItemsWithDiffs(collectionState.items, CommonDiffUtilCallback(adapter.items, collectionState.items))
        loadMoreListener.isLoading = collectionState.isLoading
        loadMoreListener.hasMore = collectionState.hasMore
        with(binding.horizontalProgressBar) {
            // The horizontal bar is hidden while the swipe spinner is active, so only one loading
            // indicator shows at a time.
            horizontalProgressBar.isVisible = collectionState.isLoading && !binding.refreshLayout.isRefreshing
        }
        // The swipe spinner is stopped only once loading has finished.
        if (!collectionState.isLoading) {
            binding.refreshLayout.isRefreshing = false
        }
        // The error is read through get(state) and is handed to ErrorHandler only when that call
        // returns a value.
        collectionState.error.get(state)?.let { e ->
            ErrorHandler.handleError(requireActivity(), e)
        }
    }

    private fun showEmptyState() {
        binding.emptyLayout.isVisible = true
        binding.groupListEmptyView.groupEmptyMoreText.text = when (type) {
            TaskAssigneesCollectionType.COMPLETED -> getString(R.string.TASKS_COMPLETED_BY_NOBODY)

            TaskAssigneesCollectionType.NOT_COMPLETED -> getString(R.string.TASKS_COMPLETED_BY_EVERYBODY)
        }
    }

    private fun hideEmptyState() {
        binding.emptyLayout.isGone = true
    }

    /**
     * The filter, unlike the search term, is also passed to subscribeToAssignees, so a new filter
     * both reloads from offset 0 and subscribes again.
     */
    fun updateFilter(filterGroupEid: String?) {
        this.filterGroupEid = filterGroupEid
        loadAssignees()
        viewModel.subscribeToAssignees(taskEid, filterGroupEid)
    }

    /**
     * search reloads from offset 0 without subscribing again.
     */
    fun search(searchTerm: String?) {
        this.searchTerm = searchTerm
        loadAssignees()
    }

    private fun setupAdapter() {
        val assigneesRecyclerView = binding.recyclerView
        assigneesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        assigneesRecyclerView.adapter = adapter
        assigneesRecyclerView.addOnScrollListener(loadMoreListener)
        adapter.addDelegate(
            TaskAssigneeDelegate { assignee ->
                when (assignee.type) {
                    Type.USER -> navigateToUserProfile(assignee)
                    Type.GROUP -> navigateToGroupTimeline(assignee)
                    else -> {}
                }
            }
        )
    }

    private fun navigateToGroupTimeline(taskAssignee: TaskAssigneeUiModel) {
        // The `!!` throws if networkEid has not been stored.
        startActivity(GroupActivity.getStartIntent(requireContext(), sharedStorageUtils.networkEid!!, taskAssignee.eid))
    }

    private fun navigateToUserProfile(taskAssignee: TaskAssigneeUiModel) {
        startActivity(UserActivity.getStartIntent(requireContext(), sharedStorageUtils.networkEid!!, taskAssignee.eid))
    }

    private fun setupViewModel() {
        // The view model is scoped to the activity, so the completed and not-completed fragments
        // share one instance.
        viewModel = ViewModelProvider(requireActivity(), viewModelsFactory).get(TaskAssigneesListViewModel::class.java)
    }

    companion object {
        /**
         * Each factory sets only the type. Both leave the filter and search term null.
         */
        fun newTaskCompletedInstance(taskEid: String, isMultipleRecipientsForGroupTask: Boolean) =
            TaskAssigneesListFragment().apply {
                type = TaskAssigneesCollectionType.COMPLETED
                this.taskEid = taskEid
                this.isMultipleRecipientsForGroupTask = isMultipleRecipientsForGroupTask
            }

        fun newTaskNotCompletedInstance(taskEid: String, isMultipleRecipientsForGroupTask: Boolean) =
            TaskAssigneesListFragment().apply {
                type = TaskAssigneesCollectionType.NOT_COMPLETED
                this.taskEid = taskEid
                this.isMultipleRecipientsForGroupTask = isMultipleRecipientsForGroupTask
            }
    }
}
