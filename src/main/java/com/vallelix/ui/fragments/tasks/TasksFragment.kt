/*
 * Shows a two-tab task screen (own tasks at position 0, other tasks at 1) in a ViewPager and
 * renders TasksViewModel state into tab counts, a toolbar filter badge and confirmation snackbars.
 * onCreate injects dependencies and connects the task-update use case, and onDestroy disconnects
 * it. onViewCreated registers fragment-result listeners, builds the tabs, gets activity-scoped
 * view models and starts observing state. onChanged consumes one-shot events and stores the badge
 * count, then invalidates the menu so that onPrepareOptionsMenu redraws the badge. Snackbar
 * actions call back into the view model, and every snackbar and action logs an analytics event.
 */
package com.vallelix.ui.fragments.tasks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.vallelix.dagger.MainDispatcher
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.makeTaskDuplicationCompleteSnackbar
import com.vallelix.extensions.navigateSafe
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.ui.state.UiStateRender
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DrawableUtils
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import com.vallelix.viewmodel.tasks.TasksState
import com.vallelix.viewmodel.tasks.TasksViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentTasksBinding

class TasksFragment : Fragment(), UiStateRender<TasksState>, Observer<TasksState>, ViewPagerAdapter.ViewPagerDelegate {

    /**
     * Must agree with createFragment and getName, which map position 0 to own tasks and every
     * other position to other tasks.
     */
    private val pageCount = 2
    private val binding by ViewBindingDelegate(FragmentTasksBinding::inflate)
    /**
     * Passes this fragment as the ViewPagerDelegate, so the adapter takes its page count, pages
     * and titles from getCount, createFragment and getName below.
     */
    private val adapter by ViewLifecycleAwareDelegate { ViewPagerAdapter(childFragmentManager, this) }
    /**
     * Read by setupBadge each time the options menu is prepared.
     */
    private var badgeCount = 0
    /**
     * A fragment field, so it outlives view recreation; subscribe therefore runs once per fragment
     * instance, while subscribeToEmitter runs on every onViewCreated.
     */
    private var isFirstOpen = true
    /**
     * Holds only the most recently created snackbar; each show method overwrites it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Assigned in onAttach, before any snackbar action can call it.
     */
    private lateinit var listener: TasksListener

    /**
     * Invalidating the options menu makes the framework call onPrepareOptionsMenu again, and that
     * is the only path by which the new count reaches the badge view.
     */
    private fun setBadgeCount(badgeCount: Int) {
        this.badgeCount = badgeCount
        requireActivity().invalidateOptionsMenu()
    }

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory
    /**
     * Stays null unless the host activity implements BridgeViewModel; the safe call in
     * onViewCreated then skips the toolbar configuration.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null
    lateinit var viewModel: TasksViewModel

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before connect(), because listenForTaskUpdatesUseCase is an injected
        // lateinit; reversing the order throws UninitializedPropertyAccessException.
        AndroidSupportInjection.inject(this)
        listenForTaskUpdatesUseCase.connect()
    }

    override fun onDestroy() {
        // Pairs with connect() in onCreate, so the update connection spans the fragment's whole
        // life rather than only its view's.
        listenForTaskUpdatesUseCase.disconnect()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement TasksListener, or attaching throws ClassCastException.
        listener = context as TasksListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViewModel has to run before observeUiState and subscribe below, which use the
        // lateinit viewModel; setHasOptionsMenu enables onCreateOptionsMenu and
        // onPrepareOptionsMenu.
        setResultListener()
        setHasOptionsMenu(true)
        setupTabLayout()
        initViewModel()

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again on recreation.
        viewModel.observeUiState(viewLifecycleOwner, this)
        if (isFirstOpen) {
            viewModel.subscribe()
            isFirstOpen = false
        }
        viewModel.subscribeToEmitter()

        // Asks the activity for this screen's toolbar title, zero elevation and no activity FAB;
        // adding tasks goes through this fragment's own composeTaskFab instead.
        fragmentBridgeViewModel?.updateActivityConfiguration(
            R.id.tasksScreen,
            getActivityConfiguration()
        )
        binding.composeTaskFab.apply {
            setState(FabState.SINGLE(FabAction.ADD))
            setSelectionListener {
                openComposeTaskScreen()
            }
        }
    }

    private fun setResultListener() {
        // The sender must store the TaskOperation subtype's Class object under
        // EXTRA_TASK_OPERATION, because the when compares against ::class.java values. Any other
        // value matches no branch and the result is ignored. Create and Duplicate need a non-empty
        // id and title, while Edit only needs a non-null title.
        setFragmentResultListener(RESULT_TASK_OPERATION) { _, result ->
            val taskEid = result.getString(EXTRA_TASK_EID)
            val taskTitle = result.getString(EXTRA_TASK_TITLE)
            val operation = result.getSerializable(EXTRA_TASK_OPERATION)

            when (operation) {
                TaskOperation.Create::class.java ->
                    if (!taskEid.isNullOrEmpty() && !taskTitle.isNullOrEmpty()) {
                        showTaskCreatedSnackbar(taskEid, taskTitle)
                    }

                TaskOperation.Edit::class.java ->
                    if (taskTitle != null) {
                        showTaskEditedSnackbar(taskTitle)
                    }

                TaskOperation.Duplicate::class.java ->
                    if (!taskEid.isNullOrEmpty() && !taskTitle.isNullOrEmpty()) {
                        showTaskDuplicatedSnackbar(taskEid, taskTitle)
                    }
            }
        }

        // Deletion arrives under its own key and needs both a non-empty id and a non-empty title
        // before the undo snackbar is shown.
        setFragmentResultListener(RESULT_TASK_DELETED) { _, result ->
            val taskEid = result.getString(EXTRA_TASK_EID)
            val taskTitle = result.getString(EXTRA_TASK_TITLE)

            if (!taskEid.isNullOrEmpty() && !taskTitle.isNullOrEmpty()) {
                showTaskDeletedSnackbar(taskEid, taskTitle)
            }
        }
    }

    override fun onChanged(uiState: TasksState) {
        uiState?.apply {
            // One-shot values are consumed by reading them for this state
            error.get(this)?.let { error ->
                ErrorHandler.handleError(requireActivity(), error)
            }
            // A non-null sort/filter event refetches both tab lists, not only the visible one.
            if (sortAndFilterOptionsChanged.get(this) != null) {
                fetchTasks()
            }

            taskDeleted.get(this)?.let { (taskEid, taskTitle) ->
                showTaskDeletedSnackbar(taskEid, taskTitle)
            }

            taskCompleted.get(this)?.let { taskEid ->
                showTaskCompletedSnackbar(taskEid)
            }

            // Runs on every state emission, so the menu is invalidated each time, even when the
            // count is unchanged.
            setBadgeCount(badgeCount)
            showTabsCount(myTasksTotalCount, otherTasksTotalCount)
        }
    }

    /**
     * The plain titles are used only when both counts are zero. Otherwise both tabs show counts,
     * so 3 and 0 gives "with count" titles carrying 3 and 0.
     */
    private fun showTabsCount(myTasksCount: Int, otherTasksCount: Int) {
        if (myTasksCount == 0 && otherTasksCount == 0) {
            binding.tabLayout.getTabAt(0)
                ?.text = getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS)
            binding.tabLayout.getTabAt(1)
                ?.text = getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS)
        } else {
            binding.tabLayout.getTabAt(0)
                ?.text = getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS_WITH_COUNT, myTasksCount)
            binding.tabLayout.getTabAt(1)?.text =
                getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS_WITH_COUNT, otherTasksCount)
        }
    }

    /**
     * Titles from the adapter are later overwritten by showTabsCount. Of the page listener's
     * callbacks, only onPageSelected does anything: it logs which tab the user moved to.
     */
    private fun setupTabLayout() {
        NetworkColorUtils.updateTabLayoutColors(binding.tabLayout)

        with(binding) {
            tabLayout.setupWithViewPager(viewPager)

            viewPager.adapter = adapter
            viewPager.currentItem = 0
            viewPager.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        sendAnalyticsEventForTabTracking(position)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }
            )
        }
    }

    /**
     * The View action logs the action event and then opens the task's detail screen through the
     * host listener; the confirmation event is logged when the snackbar is shown.
     */
    private fun showTaskCreatedSnackbar(taskEid: String, taskTitle: String) {
        snackbar = requireActivity().makeSnackbar(
            getString(R.string.TASK_CREATE_SUCCESSFUL, taskTitle),
            5000
        )
            .setAction(R.string.ACTION_VIEW) {
                sendAnalyticsForSnackbarAction("New", "Details")
                listener.openTaskDetailScreen(taskEid)
            }

        snackbar?.show()
        sendAnalyticsForSnackbar("New")
    }

    private fun showTaskEditedSnackbar(taskTitle: String) {
        snackbar = requireActivity().makeSnackbar(
            getString(R.string.TASK_EDIT_SUCCESSFUL, taskTitle),
            5000
        )
        snackbar?.show()
        sendAnalyticsForSnackbar("Edit")
    }

    /**
     * The source id, not a new task's id, is what undoTaskDuplication receives when Undo is
     * tapped.
     */
    private fun showTaskDuplicatedSnackbar(source: String, newTaskTitle: String) {
        snackbar = requireActivity().makeTaskDuplicationCompleteSnackbar(newTaskTitle) {
            sendAnalyticsForSnackbarAction("Duplicate", "Undo")
            viewModel.undoTaskDuplication(source)
        }
        snackbar?.show()
        sendAnalyticsForSnackbar("Duplicate")
    }

    /**
     * The badge is hidden for counts of zero or below. The click listener is needed because a
     * custom action view consumes taps instead of passing them to the menu item, so it forwards
     * them to onOptionsItemSelected by hand.
     */
    private fun setupBadge(menu: Menu) {
        val filterAndSortItem = menu.findItem(R.id.task_action_sort_and_filter)

        filterAndSortItem?.let { item ->
            val containerView = item.actionView
            containerView?.findViewById<TextView?>(R.id.txtBadgeCount)?.apply {
                background = DrawableUtils.generateBorderedCircleDrawable(
                    requireContext(),
                    NetworkColors.getInstance().statusBarColor,
                    borderSizeDp = 2f
                )
                setTextColor(NetworkColors.getInstance().toolbarFgColor)
                text = badgeCount.toString()
                visibility = if (badgeCount > 0) View.VISIBLE else View.GONE
            }

            item.actionView?.setOnClickListener {
                onOptionsItemSelected(item)
            }
        }
    }

    private fun showTaskDeletedSnackbar(taskEid: String, taskTitle: String) {
        snackbar = requireActivity().makeSnackbar(
            getString(R.string.TASK_DELETE_SUCCESSFUL, taskTitle),
            5000
        ).setAction(R.string.ACTION_UNDO) {
            sendAnalyticsForSnackbarAction("Delete", "Undo")
            // Undo passes the deleted task's id back to the view model; the snackbar itself keeps
            // no task data.
            viewModel.undoDeleteTask(taskEid)
        }
        snackbar?.show()
        sendAnalyticsForSnackbar("Delete")
    }

    private fun showTaskCompletedSnackbar(taskEid: String) {
        snackbar = requireActivity().makeSnackbar(getString(R.string.TASK_COMPLETED), 5000).also {
            it.setAction(R.string.ACTION_UNDO) {
                sendAnalyticsForSnackbarAction("Complete", "Undo")
                // Undoing a completion sets the task's status back with false.
                viewModel.updateTaskStatus(taskEid, false)
            }
        }
        snackbar?.show()
        sendAnalyticsForSnackbar("Complete")
    }

    private fun fetchTasks() {
        // Both lists are refetched together, so both tab counts reflect the same sort and filter
        // options.
        viewModel.fetchMyTasksData()
        viewModel.fetchOtherTasksData()
    }

    override fun getCount() = pageCount

    /**
     * Any position other than 0 yields the other-tasks list, so getCount must stay in step with
     * this mapping.
     */
    override fun createFragment(position: Int): Fragment = if (position == 0) {
        TasksListFragment.getMyTasksInstance()
    } else {
        TasksListFragment.getOthersInstance()
    }

    override fun getName(position: Int) = if (position == 0) {
        requireContext().getString(R.string.TASK_LIST_TAB_TITLE_MY_TASKS)
    } else {
        requireContext().getString(R.string.TASK_LIST_TAB_TITLE_OTHER_TASKS)
    }

    private fun openComposeTaskScreen() {
        sendAnalyticsForInitiateTaskCreation()
        // The Create operation is passed as the navigation argument, so the compose screen opens
        // in creation mode.
        val action = TaskOperation.Create.let {
            TasksFragmentDirections.actionToComposeTaskScreen(it)
        }
        findNavController().navigateSafe(action)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.tasks_menu_sort_and_filter, menu)
    }

    @Suppress("PREVENT_MENU_INFLATION")
    override fun onPrepareOptionsMenu(menu: Menu) {
        setupBadge(menu)
        // The badge is set up before delegating to super, using the badgeCount stored by the last
        // onChanged.
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Reached both from the menu and from the badge action view's forwarded click.
            R.id.task_action_sort_and_filter -> {
                logSortFilterClickEvent()
                findNavController().navigateSafe(
                    TasksFragmentDirections.actionTasksScreenToTaskSortAndFilterScreen()
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun logSortFilterClickEvent() {
        analyticsWrapper.logEvent(Event.SimpleEvent("[TS] Click on Task Sorting"))
    }

    private fun initViewModel() {
        requireActivity().run {
            // Scoped to the activity, so both view models outlive this fragment's view and are
            // shared with any fragment that asks the same activity for them.
            val viewModelProvider = ViewModelProvider(requireActivity(), viewModelsFactory)
            if (this is BridgeViewModel) fragmentBridgeViewModel =
                viewModelProvider[FragmentBridgeViewModel::class.java]
            this@TasksFragment.viewModel = viewModelProvider[TasksViewModel::class.java]
        }
    }

    private fun getActivityConfiguration(): ActivityConfiguration {
        return ActivityConfiguration(
            toolbarTitle = getString(R.string.TASKS_TITLE),
            toolbarElevation = 0f,
            fabState = FabState.NONE,
            false,
            false
        )
    }

    /**
     * Position 0 logs the own-tasks event; every other position logs the other-tasks event.
     */
    private fun sendAnalyticsEventForTabTracking(tabPosition: Int) {
        analyticsWrapper.logEvent(
            if (tabPosition == 0) Event.SimpleEvent("[TM] My tasks")
            else Event.SimpleEvent("[TM] Other tasks")
        )
    }

    private fun sendAnalyticsForInitiateTaskCreation() {
        analyticsWrapper.logEvent(Event.SimpleEvent("[TM] Initiate task creation"))
    }

    /**
     * Logged once per shown snackbar, with the type "New", "Edit", "Duplicate", "Delete" or
     * "Complete".
     */
    private fun sendAnalyticsForSnackbar(confirmationType: String) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                name = "[TM] Task System Confirmation",
                properties = mapOf(
                    "Confirmation Type" to confirmationType
                )
            )
        )
    }

    /**
     * Logged only when the user taps a snackbar action; the action is "Details" or "Undo".
     */
    private fun sendAnalyticsForSnackbarAction(confirmationType: String, action: String) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                name = "[TM] System Confirmation Action",
                properties = mapOf(
                    "Confirmation Type" to confirmationType,
                    "Action" to action
                )
            )
        )
    }

    /**
     * Implemented by the host activity and cast from the context in onAttach; here only
     * openTaskDetailScreen is called, from the created-task snackbar.
     */
    interface TasksListener {
        fun performTaskOperation(operation: TaskOperation)

        fun openTaskDetailScreen(eid: String, type: TasksListFragment.TasksCollectionType? = null)
    }

    companion object {
        @JvmField
        val FULL_TAG: String = TasksFragment::class.java.name

        /**
         * Result keys and extras shared with the screens that report task operations and deletions
         * back to this fragment through the fragment result API.
         */
        const val RESULT_TASK_OPERATION = "RESULT_TASK_OPERATION"
        const val RESULT_TASK_DELETED = "RESULT_TASK_DELETED"
        const val EXTRA_TASK_EID = "EXTRA_TASK_EID"
        const val EXTRA_TASK_TITLE = "EXTRA_TASK_TITLE"
        const val EXTRA_TASK_OPERATION = "EXTRA_TASK_OPERATION"
    }
}
