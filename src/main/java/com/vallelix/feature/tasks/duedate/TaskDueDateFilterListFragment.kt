/*
 * Shows two due-date checkboxes, preselects them from navigation arguments, and on back press
 * returns the checked selection to the previous screen. onViewCreated injects dependencies and
 * reads the toolbar colour. It then registers a back-press override with the activity-scoped
 * FragmentBridgeViewModel, attaches the shared checkbox listener and applies the arguments. Each
 * change tints the toggled box and updates the clear button's visibility, and onDestroy releases
 * the override.
 */
package com.vallelix.feature.tasks.duedate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.vallelix.extensions.setDrawableColorFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.util.NetworkColors
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentTaskDueDateFilterListBinding

class TaskDueDateFilterListFragment : Fragment() {
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val args: TaskDueDateFilterListFragmentArgs by navArgs()
    private val binding by ViewBindingDelegate(FragmentTaskDueDateFilterListBinding::inflate)

    private var toolbarBgColor: Int = 0

    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before initViewModel, which reads viewModelsFactory.
        AndroidSupportInjection.inject(this)
        toolbarBgColor = NetworkColors.getInstance().toolbarBgColor

        initViewModel()
        // Listeners are attached before the arguments are applied, so preselected boxes also get
        // tinted and reveal the clear button.
        setupViews()
        handleArguments()
    }

    private fun handleArguments() {
        args.dueDateFilters?.forEach {
            // Each int is a DueDateFilter ordinal: an array holding only OVERDUE's ordinal checks
            // only the overdue box. A null array checks nothing, and an index outside the enum
            // range throws.
            when (TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter.values()[it]) {
                TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter.OVERDUE -> binding.checkBoxOverdue.isChecked = true
                TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter.DUE_IN_A_WEEK -> binding.checkBoxDueWithin24Hours.isChecked = true
                else -> Unit
            }
        }
    }

    private fun setupViews() {
        binding.checkBoxDueWithin24Hours.setOnCheckedChangeListener(checkBoxListener)
        binding.checkBoxOverdue.setOnCheckedChangeListener(checkBoxListener)
        // Unchecking fires the shared listener for each box that was checked, so the clear button
        // hides itself once both are off.
        binding.btnClearFilters.btnClearFilters.setOnClickListener {
            binding.checkBoxDueWithin24Hours.isChecked = false
            binding.checkBoxOverdue.isChecked = false
        }
    }

    private val checkBoxListener by ViewLifecycleAwareDelegate {
        // Shared by both boxes; it tints whichever box toggled with the toolbar colour and
        // recomputes the clear button's visibility.
        CompoundButton.OnCheckedChangeListener { buttonView, _ ->
            buttonView.setDrawableColorFilter(toolbarBgColor)
            binding.btnClearFilters.btnClearFilters.isVisible = shouldShowClearFilters()
        }
    }

    private fun initViewModel() {
        val fragmentActivity = requireActivity()
        // Scoped to the activity, so the fragment and its activity share one
        // FragmentBridgeViewModel.
        val viewModelProvider = ViewModelProvider(requireActivity(), viewModelsFactory)
        // If the activity is not a BridgeViewModel, no override is registered and
        // fragmentBridgeViewModel stays null, so onDestroy does nothing.
        if (fragmentActivity is BridgeViewModel) {
            fragmentBridgeViewModel = viewModelProvider[FragmentBridgeViewModel::class.java]
            fragmentBridgeViewModel?.run {
                overrideBackPress(R.id.taskDueDateFilterScreen, true)
                // On back, hand the selected filters to the previous screen
                observeActivityCalls(viewLifecycleOwner) {
                    it.onBackPressed.get(it)?.let { id ->
                        if (id == R.id.taskDueDateFilterScreen) {
                            getDueDateFilter()
                            // The previous entry reads the list under DUE_DATE_FILTER; with no
                            // previous entry nothing is stored, but navigateUp still runs.
                            findNavController().previousBackStackEntry?.savedStateHandle?.set("DUE_DATE_FILTER", getDueDateFilter())
                            findNavController().navigateUp()
                        }
                    }
                }
            }
        }
    }

    /**
     * Order is fixed regardless of click order: both checked yields [DUE_IN_A_WEEK, OVERDUE], and
     * none checked yields an empty list.
     */
    private fun getDueDateFilter(): java.util.ArrayList<TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter> {
        val filtered = arrayListOf<TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter>()
        if (binding.checkBoxDueWithin24Hours.isChecked) filtered.add(TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter.DUE_IN_A_WEEK)
        if (binding.checkBoxOverdue.isChecked) filtered.add(TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter.OVERDUE)
        return filtered
    }

    private fun shouldShowClearFilters() = binding.checkBoxOverdue.isChecked || binding.checkBoxDueWithin24Hours.isChecked

    override fun onDestroy() {
        fragmentBridgeViewModel?.run {
            // Passing false releases the override registered in initViewModel.
            overrideBackPress(R.id.taskDueDateFilterScreen, false)
        }
        super.onDestroy()
    }
}
