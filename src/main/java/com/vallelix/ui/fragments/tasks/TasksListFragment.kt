/*
 * Lists the tasks of one collection, either the user's own tasks or other people's, in a paged
 * RecyclerView with pull-to-refresh, an animated empty state, and per-task actions. Both instances
 * share one activity-scoped TasksViewModel, so each state emission carries both collections and
 * onChanged picks the one matching this fragment's type. Control runs from onAttach (host
 * listener) to onViewCreated, which injects dependencies, builds the list, obtains the view model
 * and starts observing. Taps, long presses, refreshes and page loads go to the view model or the
 * host listener, and the results come back through onChanged.
 */
package com.vallelix.ui.fragments.tasks

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.TaskDelegate
import com.vallelix.dagger.MainDispatcher
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.sendAnalyticsEventForTaskCompletion
import com.vallelix.extensions.sendAnalyticsForTaskRemoval
import com.vallelix.extensions.setUpAnimationLoopingAtEnd
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.extensions.visible
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.DividerItemDecoration
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.models.TaskUiModel
import com.vallelix.ui.models.TaskUiModel.TaskItemUiModel
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.util.DialogUtils
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.argumentOrDefault
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.tasks.TasksState
import com.vallelix.viewmodel.tasks.TasksViewModel
import dagger.android.support.AndroidSupportInjection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentTasksListBinding

/**
 * Fragment showing the tasks of one [TasksCollectionType] in a <code>RecyclerView</code>.
 */
class TasksListFragment : Fragment(), UiStateRender<TasksState>, Observer<TasksState> {

    /**
     * Injected in onViewCreated, not onAttach, so this and the other injected fields are usable
     * only after the view has been created.
     */
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @MainDispatcher
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    // Read lazily from shared storage; expected to be set at that point.
    internal val networkEid by lazy { sharedStorageUtils.networkEid!! }

    /**
     * Assigned in initViewModel from the activity's ViewModelProvider, so a MY_TASKS and an OTHER
     * instance in the same activity hold the same TasksViewModel.
     */
    lateinit var viewModel: TasksViewModel
    /**
     * Set in onAttach by casting the host context, so the host activity must implement
     * TasksFragment.TasksListener or attaching throws ClassCastException.
     */
    internal lateinit var listener: TasksFragment.TasksListener

    private val binding: FragmentTasksListBinding by ViewBindingDelegate(FragmentTasksListBinding::inflate)

    /**
     * Kept in a field only so onDestroyView can dismiss a dialog that is still showing.
     */
    private var editTaskConfirmationDialog: Dialog? = null

    /**
     * Falls back to MY_TASKS when no value has been set; the factory methods below set it
     * explicitly.
     */
    private var tasksCollectionType: TasksCollectionType by argumentOrDefault(TasksCollectionType.MY_TASKS)

    companion object {
        @JvmField
        val FULL_TAG: String = TasksListFragment::class.java.name

        fun getMyTasksInstance(): TasksListFragment =
            TasksListFragment().apply {
                tasksCollectionType = TasksCollectionType.MY_TASKS
            }

        fun getOthersInstance(): TasksListFragment =
            TasksListFragment().apply {
                tasksCollectionType = TasksCollectionType.OTHER
            }
    }

    private val adapter: DelegatableAdapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }

    /**
     * Stays null unless the activity implements BridgeViewModel; in that case onViewCreated
     * publishes no activity configuration.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    enum class TasksCollectionType {
        MY_TASKS,
        OTHER,
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as TasksFragment.TasksListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViewModel, which needs viewModelsFactory, and before any callback
        // that uses analyticsWrapper.
        AndroidSupportInjection.inject(this)
        NetworkColorUtils.setDefaultProgressBarColor(binding.progressBar)

        binding.tasksRecyclerView.tag = tasksCollectionType
        binding.tasksRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.tasksRecyclerView.itemAnimator = DefaultItemAnimator()

        binding.tasksRecyclerView.adapter = adapter

        binding.tasksRecyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), R.id.taskContentLayout).apply {
                divider?.setTint(requireContext().getColorCompat(R.color.message_lines_color))
            },
        )
        // The first access here builds the listener through setupLoadMoreListener, which captures
        // the adapter set just above.
        binding.tasksRecyclerView.addOnScrollListener(loadMoreListener)

        // Task rows send completion toggles to analytics and then to the view model, open details
        // through the host listener with this collection type, and show the options sheet on long
        // press; feedback rows open their URL.
        adapter.addDelegate(
            TaskDelegate(
                onClickCompletion = { task, isCompleted ->
                    analyticsWrapper.sendAnalyticsEventForTaskCompletion(
                        dueDate = task.dueDate,
                        taskType = task.taskType.type,
                        isChecked = isCompleted,
                    )
                    viewModel.updateTaskStatus(task.eid, isCompleted)
                },
                onClickItem = { task ->
                    listener.openTaskDetailScreen(task.eid, tasksCollectionType)
                },
                onLongClickItem = { task ->
                    showTaskOptions(task)
                },
            ),
        ).addDelegate(
            TasksFeedbackDelegate(
                itemClickListener = { urlString: URL ->
                    openFeedbackUrl(urlString)
                },
            ),
        )

        // Must come before observeUiState and before the refresh listener can fire, because both
        // use viewModel.
        initViewModel()
        // This fragment is its own observer, so every emission is rendered by onChanged and stops
        // with the view lifecycle.
        viewModel.observeUiState(viewLifecycleOwner, this)

        // Publish information (activity configuration) for the observers.
        fragmentBridgeViewModel?.updateActivityConfiguration(R.id.tasksScreen, getActivityConfiguration())

        // The refresh call matches this fragment's collection; the spinner is cleared later, when
        // onChanged copies isRefreshing from the new state.
        binding.pullToRefreshLayout.setOnRefreshListener {
            when (tasksCollectionType) {
                TasksCollectionType.MY_TASKS -> viewModel.refreshMyTasksData()
                TasksCollectionType.OTHER -> viewModel.refreshOtherTasksData()
            }
        }
    }

    /**
     * Shows dialog with options for current task
     */
    private fun showTaskOptions(task: TaskItemUiModel) {
        MessageOptionsFragment.newInstance(task.eid, MessageModel.Type.TASK.type).apply {
            // Choices made in the options sheet are handled by the closure, which receives both
            // the task and this fragment.
            setListener(TasksListFragmentShowTaskOptionsClosure(task, this@TasksListFragment))
            // Shown on the child fragment manager, so the sheet belongs to this fragment rather
            // than to the activity.
            show(this@TasksListFragment.childFragmentManager, MessageOptionsFragment.TAG)
        }
    }

    private fun openFeedbackUrl(urlString: URL) {
        // The URL is turned back into a string and parsed as a Uri, because the ACTION_VIEW intent
        // needs a Uri.
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString.toString()))
        requireContext().startActivityOrInform(webIntent)
    }

    override fun onResume() {
        super.onResume()
        // showEmptyView starts the animation only while the fragment is resumed, so an empty view
        // shown earlier starts animating here.
        if (binding.emptyViewLayout.root.visible) playEmptyAnimation()
    }

    /**
     * It will be called before onDestroy method
     */
    override fun onDestroyView() {
        // Dismissed before super, so the edit dialog does not stay on screen after the view is
        // gone.
        editTaskConfirmationDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onChanged(tasksState: TasksState) {
        if (tasksState == null) {
            showEmptyView()
            return
        }
        // Only the sub-state for this fragment's collection is rendered; the other collection's
        // data in the same emission is ignored.
        val state = when (tasksCollectionType) {
            TasksCollectionType.MY_TASKS -> tasksState.myTasksState
            TasksCollectionType.OTHER -> tasksState.otherTasksState
        }
        binding.pullToRefreshLayout.isRefreshing = state.isRefreshing
        // Copies the paging flags into the scroll listener: an end-of-list flag from isLastPage
        // and whether a load is in progress.
        loadMoreListener.hasMore = !state.isLastPage
        loadMoreListener.isLoading = state.isLoading
        when (state.isLoading) {
            true -> binding.progressBar.show()
            false -> binding.progressBar.hide()
        }
        // The scroll to the top happens only when resetScrollPosition, indexed by the whole state,
        // returns a non-null value.
        state.resetScrollPosition[tasksState]?.run {
            binding.tasksRecyclerView.smoothScrollToPosition(0)
        }

        // The empty view needs both conditions: with areTasksEmpty true and isLoading still true,
        // showContent runs instead, so the spinner shows over the list rather than the empty
        // animation.
        if (state.areTasksEmpty && !state.isLoading) {
            showEmptyView()
        } else {
            showContent(state.items)
        }
    }

    /**
     * Initializes [TasksViewModel] from [viewModelsFactory]
     */
    private fun initViewModel() {
        val activity = requireActivity()
        // Scoped to the activity, so the view model and the bridge outlive this fragment's view
        // and are shared with other fragments.
        val activityViewModelProvider = ViewModelProvider(requireActivity(), viewModelsFactory)
        if (activity is BridgeViewModel) {
            fragmentBridgeViewModel = activityViewModelProvider.get(FragmentBridgeViewModel::class.java)
        }
        viewModel = activityViewModelProvider.get(TasksViewModel::class.java)
    }

    private fun showEmptyView() {
        // Clears the list through a diff only when items are present, so an already empty adapter
        // gets no diff update.
        if (adapter.items.isNotEmpty()) adapter.setItemsWithDiffs(emptyList(), CommonDiffUtilCallback(adapter.items, emptyList()))
        binding.emptyViewLayout.root.visible = true
        // When not resumed, onResume starts the animation later.
        if (isResumed) playEmptyAnimation()
    }

    private fun showContent(newList: List<TaskUiModel>) {
        // The diff compares the adapter's current items with the new list, so only changed rows
        // are updated.
        adapter.setItemsWithDiffs(newList, CommonDiffUtilCallback(adapter.items, newList))
        binding.emptyViewLayout.root.visible = false
        stopEmptyAnimation()
    }

    private fun playEmptyAnimation() {
        // Repeated empty states would otherwise restart an animation that is already running.
        if (binding.emptyViewLayout.emptyTasksAnimationView.isAnimating) return
        binding.emptyViewLayout.emptyTasksAnimationView.setUpAnimationLoopingAtEnd()
        binding.emptyViewLayout.emptyTasksAnimationView.playAnimation()
    }

    private fun stopEmptyAnimation() {
        binding.emptyViewLayout.emptyTasksAnimationView.cancelAnimation()
    }

    /**
     * Configuration published to the bridge for the tasks screen: the tasks title with
     * FabState.NONE.
     */
    private fun getActivityConfiguration(): ActivityConfiguration {
        return ActivityConfiguration(
            getString(R.string.TASKS_TITLE),
            0f,
            FabState.NONE,
            false,
            false,
        )
    }

    private val loadMoreListener: LoadMoreListener by ViewLifecycleAwareDelegate { setupLoadMoreListener() }

    /**
     * Each page request passes the number of items already in the adapter as the offset; for
     * example, with 20 tasks shown the next call is fetchMyTasksData(20) or
     * fetchOtherTasksData(20).
     */
    internal fun setupLoadMoreListener(): LoadMoreListener =
        LoadMoreListener(adapter) {
            val itemsCount = adapter.items.size
            when (tasksCollectionType) {
                TasksCollectionType.MY_TASKS -> viewModel.fetchMyTasksData(itemsCount)
                TasksCollectionType.OTHER -> viewModel.fetchOtherTasksData(itemsCount)
            }
        }

    internal fun showEditTaskConfirmation(task: TaskItemUiModel) {
        // Keeps the dialog in a field for onDestroyView; confirming sends an Edit operation with
        // the task's eid and type to the host listener.
        editTaskConfirmationDialog = DialogUtils.buildEditTaskConfirmationDialog(
            context = requireContext(),
            positiveButtonClickListener = {
                listener.performTaskOperation(TaskOperation.Edit(task.eid, task.taskType.type))
            },
        )
        editTaskConfirmationDialog?.show()
    }

    /**
     * The dialog is built from the task's author and recipient flags; confirming sends the removal
     * to analytics and then deletes the task from the collection this fragment shows.
     */
    internal fun showRemoveTaskConfirmationDialog(task: TaskItemUiModel) {
        DeleteTaskConfirmationDialogFragment
            .newInstance(
                isCreatedByActiveUser = task.isCreatedByActiveUser,
                authorName = task.authorName,
                isMultipleRecipientsForGroupTask = task.isMultipleRecipientsForGroupTask,
            ).apply {
                setListener {
                    analyticsWrapper.sendAnalyticsForTaskRemoval(task.taskType.type)
                    when (tasksCollectionType) {
                        TasksCollectionType.MY_TASKS -> viewModel.deleteMyTask(task.eid)
                        TasksCollectionType.OTHER -> viewModel.deleteOtherTask(task.eid)
                    }
                }
            }.show(childFragmentManager, DeleteTaskConfirmationDialogFragment.TAG)
    }
}
