/*
 * Shows the journey overview screen by hosting a JourneyListFragment and a filter control. The
 * child list reports loading, emptiness and errors through callbacks that are forwarded to an
 * activity-scoped JourneyOverviewViewModel. The fragment observes that view model's state and
 * toggles the progress bar, swipe spinner, error container and empty container from it. The filter
 * is picked in JourneyFilterActivity and returned as an activity result; the new status then
 * updates the label here and is pushed into the child list. The view model must be assigned before
 * the child's callbacks run, because they read the lateinit field.
 */
package com.vallelix.feature.journeys.overview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.journeys.list.JourneyListFragment
import com.vallelix.feature.journeys.overview.filter.JourneyFilterActivity
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.ui.state.UiStateRender
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentJourneyOverviewBinding

class JourneyOverviewFragment :
    Fragment(),
    UiStateRender<JourneyOverviewState>,
    Observer<JourneyOverviewState>,
    JourneyListFragment.JourneyCardClickListener {

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analytics: AnalyticsWrapper

    private val binding: FragmentJourneyOverviewBinding
            by ViewBindingDelegate(FragmentJourneyOverviewBinding::inflate)

    private lateinit var viewModel: JourneyOverviewViewModel

    /**
     * Starts as TO_COMPLETE to match the status the child list is created with, so the label and
     * the list agree before any filter is picked.
     */
    private var filter: JourneyStatus = JourneyStatus.TO_COMPLETE

    // region JourneyListFragment

    private val journeyListFragment: JourneyListFragment by lazy {
        // Being lazy, one child instance serves every reload and filter change; its callbacks use
        // the lateinit viewModel, so they must not fire before initViewModel runs.
        JourneyListFragment.invoke(
            JourneyStatus.TO_COMPLETE,
            JourneysRepository.Order.DESCENDING,
            onStateLoaded = { isLoading: Boolean, isEmpty: Boolean ->
                viewModel.updateLoadingState(isLoading, isEmpty)
            },
            onError = { error: Throwable ->
                viewModel.onError(error)
            }
        )
    }

    // endregion

    // region FilterActivity

    private val filterActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // The extra key must match the one written when launching the filter screen, so
                // the current filter round-trips.
                val journeyFilter = activityResult?.data?.getSerializableExtra("journey_filter") as JourneyStatus

                updateFilter(journeyFilter)
                // Passes the field rather than the local because updateFilter has just stored the
                // new value there.
                journeyListFragment.updateFilter(filter)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so viewModelsFactory and analytics are set before onViewCreated uses
        // them.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.filterView.setOnClickListener {
            val filterIntent = Intent(context, JourneyFilterActivity::class.java)
            filterIntent.putExtra("journey_filter", filter)
            filterActivityLauncher.launch(filterIntent)
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            journeyListFragment.loadData()
        }
        binding.containerError.root.setOnClickListener {
            journeyListFragment.loadData()
        }

        // Using replace rather than add keeps a recreated view from stacking a second list in the
        // container.
        childFragmentManager.beginTransaction().replace(binding.fragmentJourneyList.id, journeyListFragment).commit()

        initViewModel()
        // Applies the starting filter's label and empty text before any state arrives.
        updateFilter(filter)
        viewModel.observeUiState(viewLifecycleOwner, this)

        analytics.logEvent(
            Event.SimpleEvent("[EJ] View Participant Journey List Overview")
        )
    }
    // endregion

    // region View Model

    private fun initViewModel() {
        // Scoped to the activity, so the view model outlives this fragment's view.
        val mainViewModel = ViewModelProvider(requireActivity(), viewModelsFactory).get(JourneyOverviewViewModel::class.java)
        this.viewModel = mainViewModel
    }

    // endregion

    private fun updateFilter(filter: JourneyStatus) {
        this.filter = filter
        binding.filterView.prefix = getString(R.string.SHOWING)
        binding.filterView.text = filterToLocalizedString(this.filter)

        // The empty container stays hidden until the next finished load reports that the filtered
        // list is empty.
        binding.containerEmpty.isVisible = false
        binding.textEmpty.text =
            if (this.filter == JourneyStatus.COMPLETED) {
                getString(R.string.JOURNEYS_COMPLETED_EMPTY)
            } else {
                getString(R.string.JOURNEYS_TO_COMPLETE_EMPTY)
            }
    }

    /**
     * Any other status, including null, falls back to its string form.
     */
    private fun filterToLocalizedString(status: JourneyStatus?): String = when (status) {
        JourneyStatus.TO_COMPLETE -> this.getString(R.string.JOURNEYS_FILTER_TO_COMPLETE)
        JourneyStatus.COMPLETED -> this.getString(R.string.JOURNEYS_FILTER_COMPLETED)

        else -> "$status"
    }

    override fun onChanged(state: JourneyOverviewState) {
        state?.let {
            it.error.get(it)?.let {
                binding.containerError.root.isVisible = true
            }
            // Hides the centre progress bar while the swipe spinner is showing, so only one
            // indicator appears; for example, a pull-to-refresh load with isLoading true and
            // isRefreshing true gives an invisible bar.
            binding.progressBar.isInvisible = !(state.isLoading && !binding.swipeRefreshLayout.isRefreshing)
            // Once loading ends, the swipe spinner stops and the empty container follows isEmpty;
            // a new load hides both the error and empty containers, so an earlier error stays
            // visible until the next reload.
            if (!state.isLoading) {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.containerEmpty.isVisible = state.isEmpty
            } else {
                binding.containerError.root.isVisible = false
                binding.containerEmpty.isVisible = false
            }
        }
    }

    override fun onCardClicked() {
        analytics.logEvent(
            Event.SimpleEvent("[EJ] Click Participant Journey Card Overview")
        )
    }
}
