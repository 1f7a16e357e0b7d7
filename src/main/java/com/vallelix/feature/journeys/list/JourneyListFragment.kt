/*
 * Shows a paged, scrolling list of journey cards for one status filter and sort order, fed by a
 * view model shared across the host activity. onViewCreated wires the list, card delegate and
 * scroll listener, observes state, then loads the first page. Each state updates paging flags,
 * reports loading and emptiness to the caller, and diffs the journeys into the adapter. Scrolling
 * fetches further pages, and updateFilter restarts from the first page.
 */
package com.vallelix.feature.journeys.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.feature.journeys.detail.JourneyDetailActivity
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.state.UiStateRender
import com.vallelix.util.LoadMoreListener
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate
import dagger.android.support.AndroidSupportInjection
import nl.vallelix.vallelix.databinding.FragmentJourneyListBinding
import javax.inject.Inject

class JourneyListFragment : Fragment(), UiStateRender<JourneyListState>, Observer<JourneyListState> {

    /**
     * Read at each fetch, including by the load-more callback, so a changed filter also applies to
     * later pages.
     */
    var filter: JourneyStatus? = null
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    private val binding by ViewBindingDelegate(FragmentJourneyListBinding::inflate)
    internal val adapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }
    internal var order: JourneysRepository.Order = JourneysRepository.Order.ASCENDING
    private var onStateLoaded: (isLoading: Boolean, isEmpty: Boolean) -> Unit = { _, _ -> }
    private var onError: (error: Throwable) -> Unit = {}

    /**
     * Each page request passes the adapter's current item count, so with 20 cards shown the next
     * fetch passes 20, whereas loadData passes 0.
     */
    private val loadMoreListener by ViewLifecycleAwareDelegate {
        LoadMoreListener(adapter) {
            viewModel.fetchJourneys(adapter.itemCount, filter, order)
        }
    }
    /**
     * Scoped to the activity, so fragments in the same activity share one instance; first access
     * must come after injection because it reads the lateinit factory.
     */
    internal val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelsFactory)[JourneyListViewModel::class.java]
    }

    companion object {
        /**
         * Lets callers write JourneyListFragment(status, order, ...) and sets filter, order and
         * both callbacks on the new instance before it is attached.
         */
        operator fun invoke(
            status: JourneyStatus? = null,
            order: JourneysRepository.Order = JourneysRepository.Order.ASCENDING,
            onStateLoaded: (isLoading: Boolean, isEmpty: Boolean) -> Unit = { _, _ -> },
            onError: (error: Throwable) -> Unit = {}
        ) = JourneyListFragment().apply {
            filter = status
            this.order = order
            this.onStateLoaded = onStateLoaded
            this.onError = onError
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.listJourneys) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@JourneyListFragment.adapter
            addOnScrollListener(loadMoreListener)
        }

        adapter.addDelegate(JourneyCardAdapterDelegate { model ->
            // Notify whichever host (parent fragment or activity) listens for card clicks
            (parentFragment as? JourneyCardClickListener)?.onCardClicked()
            (activity as? JourneyCardClickListener)?.onCardClicked()

            navigateToJourneyDetail(model)
        })

        viewModel.observeUiState(viewLifecycleOwner, this)

        loadData()
    }

    override fun onChanged(state: JourneyListState) {
        if (state == null) return

        with(state) {
            error.get(state)?.let { onError(it) }
            loadMoreListener.hasMore = state.hasMore
            loadMoreListener.isLoading = state.isLoading
            // The empty flag is true for an empty list even while loading is still in progress.
            onStateLoaded(state.isLoading, state.journeys.isEmpty())
            // Diffs the adapter's current items against the new journeys, so only changed cards
            // are rebound rather than the whole list.
            adapter.setItemsWithDiffs(
                journeys,
                CommonDiffUtilCallback(adapter.items, state.journeys)
            )
        }
    }

    private fun navigateToJourneyDetail(model: JourneysModel) {
        startActivity(
            JourneyDetailActivity.getIntent(requireActivity(), model.eid)
        )
    }

    /**
     * Subscribes with the current filter and order, then fetches the first page from 0; it runs on
     * each view creation and after every filter change.
     */
    fun loadData() {
        viewModel.subscribeToData(filter, order)
        viewModel.fetchJourneys(0, filter, order)
    }

    fun updateFilter(filter: JourneyStatus?) {
        // The filter is set before reloading so both the subscription and the first fetch use the
        // new value.
        this.filter = filter
        loadData()
    }

    interface JourneyCardClickListener {
        fun onCardClicked()
    }
}
