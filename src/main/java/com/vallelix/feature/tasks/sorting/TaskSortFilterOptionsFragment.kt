/*
 * Lets the user choose how tasks are sorted (field and direction) and filtered (completed tasks,
 * assigned by me, tags, due dates, assignee). Each edit goes to TaskSortAndFilterViewModel, and
 * the fragment redraws from the state that view model emits back to onChanged. onChanged also
 * launches the tag picker and due-date screen when the state asks for them, and it closes the
 * screen after a successful save. The assignee picker is launched straight from a click, and its
 * result is passed to the view model. The done menu item saves the options, while a back press
 * routed through FragmentBridgeViewModel logs a cancel and leaves without saving.
 */
package com.vallelix.feature.tasks.sorting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.vallelix.dagger.MainDispatcher
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.navigateSafe
import com.vallelix.extensions.ViewUtils
import com.vallelix.feature.groupselection.GroupSelectionActivity
import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.feature.groupselection.groupSelectionLauncher
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColors
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import nl.vallelix.vallelix.databinding.FragmentTaskSortFilterOptionsBinding
import nl.vallelix.ritualsconnect.R

/**
 * Implements Observer so that it can pass itself to observeUiState, which makes onChanged the one
 * place where the state is drawn onto the widgets.
 */
class TaskSortFilterOptionsFragment : Fragment(), Observer<TaskSortAndFilterState> {
    private lateinit var viewModel: TaskSortAndFilterViewModel
    /**
     * Stays null unless the host activity is a BridgeViewModel, and in that case back presses are
     * not intercepted by this screen.
     */
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    @MainDispatcher
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    /**
     * Assigned only when shared storage holds a value during onViewCreated.
     */
    private var networkEid: String? = null

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the fragment is created. Results other than RESULT_OK, such as a cancelled picker, leave the
     * tag selection untouched.
     */
    private val selectTagsRecipientLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != AppCompatActivity.RESULT_OK) return@registerForActivityResult
            handleNewTagSelectionResult(result)
        }

    private val selectAssigneeRecipientLauncher by groupSelectionLauncher { handleAssigneeSelectionResult(it) }

    private val binding by ViewBindingDelegate(FragmentTaskSortFilterOptionsBinding::inflate)

    /**
     * These getters read the binding again on each access, so they always refer to the current
     * view's binding.
     */
    private val tagsBinding get() = binding.filterOptionTag
    private val dueDateBinding get() = binding.filterOptionDueDate
    private val assigneeBinding get() = binding.filterOptionAssignee
    /**
     * The listener is attached to the order group only at the end of the sort-by listener, so
     * changes to the order are reported only after the sort-by group has fired once.
     */
    private val groupSortOrderListener by ViewLifecycleAwareDelegate {
        RadioGroup.OnCheckedChangeListener { _, _ ->
            saveSortOptions()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * Injection has to run first, because initViewModels and the storage lookup use injected
     * fields. The view models need viewLifecycleOwner, which exists only from this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AndroidSupportInjection.inject(this)
        setHasOptionsMenu(true)

        this.initViewModels()

        val networkEid = sharedStorageUtils.networkEid
        // Popping the back stack does not return early, so subscription and view setup still run
        // below.
        if (networkEid == null) {
            findNavController().popBackStack()
        } else {
            this.networkEid = networkEid
        }

        viewModel.subscribeToOptions()
        // Runs on every view creation, so a due-date result stored while this screen was covered
        // is applied when the user returns to it.
        this.registerDueDateResultReceiver()
        setupViews()
    }

    override fun onChanged(state: TaskSortAndFilterState) {
        // A null state is ignored entirely.
        with(state ?: return) {
            criteria?.let { criteria ->
                setSortBySelection(criteria.sortBy)
                setSortingOrderSelection(criteria.order)

                // A CompoundButton fires its change listener only when the value actually changes,
                // so redrawing the same value does not call the view model again.
                binding.switchShowCompletedTasks.isChecked = criteria.filters.showCompletedTask
                binding.switchAssignedByMe.isChecked = criteria.filters.showAssignedByMe

                updateTagsText(criteria.filters.tagEidList.size)
                updateDueDateBadge(criteria.filters.dueDateFilterList.size)
                updateAssigneeBadge(criteria.filters.assigneeFilterList.size)
            }

            // The tag eids from the state are copied into an ArrayList for the intent extras.
            openTagSelection.get(this)?.let {
                selectTagsRecipientLauncher.launch(
                    SelectTagsActivity.newIntent(
                        requireContext(),
                        ArrayList(it),
                        true
                    )
                )
            }

            // The due-date filters are passed as enum ordinals. The chosen list comes back through
            // the "DUE_DATE_FILTER" key that registerDueDateResultReceiver reads.
            openDueDateFilterSelection.get(this)?.let { dueDateFilterList ->
                findNavController().navigateSafe(
                    TaskSortFilterOptionsFragmentDirections.actionToTaskDueDateFilterScreen(
                        dueDateFilterList.map { it.ordinal }.toIntArray()
                    )
                )
            }

            binding.btnClearFilters.btnClearFilters.isVisible = showClearFiltersButton
            with(tagsBinding) { root.isVisible = isTagsEnabled }
            error.get(this)?.let {
                ErrorHandler.handleError(requireActivity(), it)
            }

            // Logs the saved criteria and only then leaves the screen. Saving starts from the done
            // menu item.
            saveSuccessful.get(this)?.let { criteria ->
                logApplySortingEvent(criteria.order, criteria.sortBy, criteria.filters)
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.check_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the click. The outcome of the save arrives later in onChanged as
        // saveSuccessful or error.
        return if (item.itemId == R.id.actionDone) {
            viewModel.saveOptions()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun initViewModels() {
        val parentActivity = requireActivity()

        // Uses the activity as the scope so that this fragment and the host activity share the
        // same FragmentBridgeViewModel instance.
        val activityViewModelProvider = ViewModelProvider(requireActivity(), viewModelsFactory)
        if (parentActivity is BridgeViewModel) {
            fragmentBridgeViewModel =
                activityViewModelProvider[FragmentBridgeViewModel::class.java].apply {
                    // Capture the back press on this screen so that pending changes are not applied
                    overrideBackPress(R.id.taskSortAndFilterScreen, enabled = true)
                    // Reacts only when the back-press event carries this screen's destination id.
                    // It navigates up without calling saveOptions.
                    observeActivityCalls(viewLifecycleOwner) { events ->
                        if (events.onBackPressed.get(events) == R.id.taskSortAndFilterScreen) {
                            logCancelSortingEvent()
                            findNavController().navigateUp()
                        }
                    }
                }
        }
        // Scoped to the fragment, so this state is separate from any other screen's instance of
        // the same view model.
        viewModel = ViewModelProvider(this, viewModelsFactory)[TaskSortAndFilterViewModel::class.java]
            .apply { observeUiState(viewLifecycleOwner, this@TaskSortFilterOptionsFragment) }
    }

    private fun handleNewTagSelectionResult(result: ActivityResult) {
        // A missing intent or extra is passed on as an empty list.
        viewModel.newTagSelection(
            result.data?.getStringArrayListExtra("SELECTED_TAG_EID_LIST")
                ?: emptyList()
        )
    }

    private fun handleAssigneeSelectionResult(extra: GroupSelectionActivity.SelectedRecipientExtra) {
        // A group result passes the group eid and type with no user. A user result keeps only the
        // first eid, so a list of [a, b] gives a, and an empty list gives null. Any other kind of
        // result is ignored.
        when (extra) {
            is GroupSelectionActivity.SelectedRecipientExtra.Group -> {
                viewModel.newAssigneeSelection(
                    selectedAssignee = null,
                    selectedGroupEid = extra.groupEid,
                    isGroupSelection = extra.groupType
                )
            }

            is GroupSelectionActivity.SelectedRecipientExtra.User -> {
                viewModel.newAssigneeSelection(
                    selectedAssignee = extra.userEids.firstOrNull(),
                    selectedGroupEid = null,
                    isGroupSelection = null
                )
            }
            else -> Unit
        }
    }

    /**
     * The value is removed after it is read so that a later view creation does not apply the same
     * due-date selection a second time.
     */
    private fun registerDueDateResultReceiver() {
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.let { savedStateHandle ->
                savedStateHandle.get<ArrayList<TaskSortAndFilterCriteria.DueDateFilter>>("DUE_DATE_FILTER")
                    ?.let {
                        viewModel.newDueDateFiltersSelection(it)
                        savedStateHandle.remove<ArrayList<TaskSortAndFilterCriteria.DueDateFilter>>("DUE_DATE_FILTER")
                    }
            }
    }

    private fun setupViews() {
        val ncTint = NetworkColors.getInstance().toolbarBgColor
        val defaultTint = ContextCompat.getColor(requireContext(), R.color.alto)
        val whiteTint = ContextCompat.getColor(requireContext(), R.color.white)
        // The network toolbar colour with its alpha set to 80 out of 255.
        val alpha80 = ColorUtils.setAlphaComponent(ncTint, 80)
        ViewUtils.setCompoundDrawablesRelativeTint(binding.radioSortByDueDate, ncTint, defaultTint, 2)
        ViewUtils.setCompoundDrawablesRelativeTint(binding.radioSortByTaskName, ncTint, defaultTint, 2)
        ViewUtils.setCompoundDrawablesRelativeTint(binding.radioSortDescending, ncTint, defaultTint, 2)
        ViewUtils.setCompoundDrawablesRelativeTint(binding.radioSortAscending, ncTint, defaultTint, 2)

        ViewUtils.setCompoundButtonTintList(binding.switchShowCompletedTasks, ncTint, whiteTint, alpha80, defaultTint)
        ViewUtils.setCompoundButtonTintList(binding.switchAssignedByMe, ncTint, whiteTint, alpha80, defaultTint)
        // The order listener is detached while the default order is checked programmatically,
        // which keeps this to a single saveSortOptions call per sort-by change. Example: picking
        // creation date silently checks descending and then saves (CREATION_DATE, DESCENDING).
        binding.radioGrpSortBy.setOnCheckedChangeListener { _, checkedId ->
            binding.radioGrpSortOrder.setOnCheckedChangeListener(null)

            if (checkedId == R.id.radioSortByCreationDate) {
                //Also change order to descending
                //Creation date sort default order so that newest date shows first
                binding.radioSortDescending.isChecked = true
            } else {
                //Also change order to Ascending
                //Differently from Creation date, sort default order is Ascending
                // so that "from A to Z" shows first
                binding.radioSortAscending.isChecked = true
            }
            binding.radioGrpSortOrder.setOnCheckedChangeListener(groupSortOrderListener)
            saveSortOptions()
        }

        // The tag row only asks the view model, and the picker opens when the state returns
        // openTagSelection.
        tagsBinding.root.setOnClickListener { viewModel.openSelectTagsScreen() }
        dueDateBinding.apply {
            textView.setText(R.string.TASK_SORT_OPTION_DUE_DATE)
            root.setOnClickListener { viewModel.openDueDateFilterScreen() }
        }

        assigneeBinding.apply {
            textView.setText(R.string.TASK_SORT_OPTION_ASSIGNEE)
            // The assignee picker opens straight from the click, without a round trip through the
            // state.
            root.setOnClickListener {
                selectAssigneeRecipientLauncher.launch(
                    GroupSelectionActivity.getIntent(
                        requireContext(),
                        GroupSelectionCollectionType.RecipientPickerForTasks(
                            true,
                            getString(R.string.TITLE_FILTER_BY)
                        )
                    )
                )
            }
        }

        binding.switchShowCompletedTasks.setOnCheckedChangeListener { _, isChecked ->
            viewModel.showOrHideCompletedTasks(isChecked)
        }
        binding.btnClearFilters.btnClearFilters.setOnClickListener {
            viewModel.clearFilters()
            analyticsWrapper.logEvent(Event.SimpleEvent("[TF] Clear Filters"))
        }

        binding.switchAssignedByMe.setOnCheckedChangeListener { _, isChecked ->
            viewModel.showAssignedByMe(isChecked)
        }
    }

    /**
     * Both radio groups must have a checked button, or the getters below throw.
     */
    private fun saveSortOptions() {
        viewModel.sortOptionsChanged(
            sortBy = getSortBySelection(),
            sortOrder = getSortOrderSelection()
        )
    }

    /**
     * When no button is checked, checkedRadioButtonId is -1, and error() throws an
     * IllegalStateException.
     */
    private fun getSortBySelection() = when (binding.radioGrpSortBy.checkedRadioButtonId) {
        R.id.radioSortByCreationDate -> TaskSortAndFilterCriteria.Sorting.CREATION_DATE
        R.id.radioSortByDueDate -> TaskSortAndFilterCriteria.Sorting.DUE_DATE
        R.id.radioSortByTaskName -> TaskSortAndFilterCriteria.Sorting.TASK_NAME
        else -> error("Unknown sortBy id!")
    }

    private fun getSortOrderSelection() = when (binding.radioGrpSortOrder.checkedRadioButtonId) {
        R.id.radioSortAscending -> TaskSortAndFilterCriteria.Order.ASCENDING
        R.id.radioSortDescending -> TaskSortAndFilterCriteria.Order.DESCENDING
        else -> error("Unknown sortOrder id!")
    }

    private fun setSortBySelection(criteria: TaskSortAndFilterCriteria.Sorting) {
        when (criteria) {
            TaskSortAndFilterCriteria.Sorting.DUE_DATE -> binding.radioSortByDueDate.isChecked = true
            TaskSortAndFilterCriteria.Sorting.CREATION_DATE -> binding.radioSortByCreationDate.isChecked =
                true

            TaskSortAndFilterCriteria.Sorting.TASK_NAME -> binding.radioSortByTaskName.isChecked =
                true

            else -> {
                // Do nothing
            }
        }
    }

    private fun setSortingOrderSelection(order: TaskSortAndFilterCriteria.Order) {
        when (order) {
            TaskSortAndFilterCriteria.Order.ASCENDING -> binding.radioSortAscending.isChecked =
                true

            TaskSortAndFilterCriteria.Order.DESCENDING -> binding.radioSortDescending.isChecked =
                true

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * The assignee badge is shown with empty letters, so it marks that a filter is active without
     * showing a count, unlike the due-date and tag badges.
     */
    private fun updateAssigneeBadge(selectedCount: Int) {
        ViewUtils.setVisible(assigneeBinding.badge, selectedCount > 0)
        assigneeBinding.badge.setLetters("")
        assigneeBinding.badge.setBackgroundPaint(NetworkColors.getInstance().toolbarBgColor)
    }

    private fun updateDueDateBadge(selectedCount: Int) {
        ViewUtils.setVisible(dueDateBinding.badge, selectedCount > 0)
        // For example, two due-date filters show the badge with "2", and zero filters hide it.
        dueDateBinding.badge.setLetters("$selectedCount")
        dueDateBinding.badge.setBackgroundPaint(NetworkColors.getInstance().toolbarBgColor)
    }

    private fun updateTagsText(selectedTagCount: Int) {
        // With no tags selected, the title gets the show-all text appended and the badge is
        // hidden. Otherwise the plain title and the count are shown.
        if (selectedTagCount > 0) {
            tagsBinding.textView.text = getString(R.string.TITLE_TAG)
            ViewUtils.setVisible(tagsBinding.badge, true)
            tagsBinding.badge.setLetters("$selectedTagCount")
            tagsBinding.badge.setBackgroundPaint(NetworkColors.getInstance().toolbarBgColor)
        } else {
            tagsBinding.textView.text =
                "${getString(R.string.TITLE_TAG)} - ${getString(
                    R.string.TASK_LIST_SHOW_ALL_OPTION
                )}"
            ViewUtils.setVisible(tagsBinding.badge, false)
        }
    }

    private fun logApplySortingEvent(
        order: TaskSortAndFilterCriteria.Order,
        sort: TaskSortAndFilterCriteria.Sorting,
        filters: TaskSortAndFilterCriteria.Filters
    ) {
        val sortingOrder = when (order) {
            TaskSortAndFilterCriteria.Order.ASCENDING -> "Ascending"
            TaskSortAndFilterCriteria.Order.DESCENDING -> "Descending"
        }

        val sortingOption = when (sort) {
            TaskSortAndFilterCriteria.Sorting.DUE_DATE -> "Due date"
            TaskSortAndFilterCriteria.Sorting.CREATION_DATE -> "Creation Date"
            TaskSortAndFilterCriteria.Sorting.TASK_NAME -> "Task name"
        }

        // Turns the boolean into capitalised text, so true becomes "True".
        val showCompleted =
            filters.showCompletedTask.toString().replaceFirstChar { it.uppercase() }
        val tagCount = filters.tagEidList.size.toString()

        // The enum names are joined with the default ", " separator, and an empty list is logged
        // as "None".
        val dueDateSelection = when {
            filters.dueDateFilterList.isEmpty() -> "None"
            else -> filters.dueDateFilterList.joinToString(
                transform = { it.name }
            )
        }

        val typeAssignee =
            when {
                // Each assignee filter is logged through its toString, and an empty list is logged
                // as "None".
                filters.assigneeFilterList.isNotEmpty() -> filters.assigneeFilterList.joinToString(
                    transform = { it.toString() }
                )

                else -> "None"
            }

        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "[TS] Apply Task Sorting ",
                mapOf(
                    "Sorting order" to sortingOrder,
                    "Sorting options" to sortingOption,
                    "Show completed" to showCompleted,
                    "No. of tags" to tagCount,
                    "Due date selection" to dueDateSelection,
                    "Type of assignee" to typeAssignee
                )
            )
        )
    }

    /**
     * Called only from the intercepted back press in initViewModels.
     */
    private fun logCancelSortingEvent() {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "[TS] Cancel Task Sorting"
            )
        )
    }

    companion object {
        /**
         * Creates the fragment with no arguments. The fragment gets its data from shared storage
         * and the view model instead.
         */
        fun newInstance() = TaskSortFilterOptionsFragment()
    }
}
