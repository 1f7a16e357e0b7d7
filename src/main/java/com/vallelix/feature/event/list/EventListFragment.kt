/*
 * Connects the events screen to EventsListPresenter. onViewCreated builds the views and adapter,
 * restores the saved filter, then binds and initializes the presenter. The presenter drives the
 * screen through the EventsListView methods here. Compose-button taps come from the host activity
 * through the activity-scoped FragmentBridgeViewModel and go to the presenter. This fragment in
 * turn publishes the toolbar and button setup for R.id.eventsScreen. The presenter's saved state
 * travels through the bundle as a HashMap. unbind runs when the view is destroyed, and onDestroy
 * when the fragment is destroyed.
 */
package com.vallelix.feature.event.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.EventListHeaderAdapterDelegate
import com.vallelix.controller.adapter.delegates.EventTileAdapterDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.feature.compose.event.ComposeEventActivity
import com.vallelix.feature.compose.event.ComposeEventState.ComposerEventType
import com.vallelix.feature.event.detail.EventDetailActivity
import com.vallelix.feature.event.usecase.GetEventsListUseCase.PresenceOption
import com.vallelix.feature.event.usecase.GetEventsListUseCase.SortingOption
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FilterView
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R

/**
 * The events list of the navigation graph's events screen: a filter header, events grouped under
 * week headers, pull to refresh, and the compose button offering the event types the user may
 * create. The presenter does the work; this fragment only shows what it is told.
 */
class EventListFragment : Fragment(), EventsListView, EventTileAdapterDelegate.OnEventClicked {

    @Inject
    lateinit var presenter: EventsListPresenter

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var stringProvider: StringProvider

    private lateinit var fragmentBridgeViewModel: FragmentBridgeViewModel
    private lateinit var filterView: FilterView
    private lateinit var emptyTextView: TextView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private val adapter = DelegatableAdapter()

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the presenter and factories exist before any
        // lifecycle callback uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_event_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filterView = view.findViewById(R.id.filterView)!!
        emptyTextView = view.findViewById(R.id.emptyTextView)!!
        refreshLayout = view.findViewById(R.id.pullToRefreshLayout)!!
        adapter.addDelegate(EventListHeaderAdapterDelegate()).addDelegate(EventTileAdapterDelegate(this))
        // Each row the adapter binds is reported to the presenter's onItemBound.
        adapter.setItemBoundListener { presenter.onItemBound(it) }
        view.findViewById<RecyclerView>(R.id.eventsRecyclerView)!!.also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        refreshLayout.setOnRefreshListener { presenter.onRefreshRequested() }
        filterView.setOnClickListener { presenter.onFilterClicked() }

        // Scoped to the activity, so this fragment and its host share one instance for calls in
        // both directions.
        fragmentBridgeViewModel = ViewModelProvider(requireActivity(), viewModelsFactory)[FragmentBridgeViewModel::class.java]
        // Observed with the view's lifecycle, so FAB actions stop arriving once the view is gone.
        // Each fabAction present is passed to the presenter.
        fragmentBridgeViewModel.observeActivityCalls(viewLifecycleOwner) { events ->
            events?.let { it.fabAction.get(it)?.let { action -> presenter.onFabClicked(action) } }
        }
        // Publishes the screen setup with no compose types until the presenter calls
        // updateComposeOptions with real ones.
        updateComposeOptions(emptyList())

        // Restored before binding, so the restored filter does not start a load of its own.
        @Suppress("UNCHECKED_CAST")
        (savedInstanceState?.getSerializable(STATE_KEY) as? HashMap<String, Any>)?.let { presenter.onStateRestored(it) }
        presenter.bind(this)
        presenter.initialize()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into a HashMap because the bundle needs a Serializable, and the restore path
        // casts back to HashMap<String, Any>.
        outState.putSerializable(STATE_KEY, HashMap(presenter.savedState))
    }

    override fun onDestroyView() {
        // Unbound before the views go, so the presenter stops calling into a destroyed view.
        presenter.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showItems(list: List<Any>) = adapter.setItems(list)

    /** Two single-choice lists in a row: first the sorting, then the presence. */
    override fun navigateToFilterSelection(sortingOption: SortingOption, presenceOption: PresenceOption) {
        val sortings = SortingOption.values()
        val presences = PresenceOption.values()
        val sortingLabels = arrayOf(stringProvider.upcomingEventFilter, stringProvider.pastEventsFilter)
        val presenceLabels = arrayOf(
            stringProvider.allEventFilter,
            stringProvider.attendingEventFilter,
            stringProvider.maybeEventFilter,
            stringProvider.noResponseEventFilter,
            stringProvider.declinedEventFilter,
            stringProvider.createByMeEventFilter,
        )
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(sortingLabels, sortings.indexOf(sortingOption)) { sortingDialog, sorting ->
                sortingDialog.dismiss()
                AlertDialog.Builder(requireContext())
                    .setSingleChoiceItems(presenceLabels, presences.indexOf(presenceOption)) { presenceDialog, presence ->
                        presenceDialog.dismiss()
                        presenter.onFilterUpdated(sortings[sorting], presences[presence])
                    }
                    .show()
            }
            .show()
    }

    override fun showLoading() {
        refreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        refreshLayout.isRefreshing = false
    }

    override fun showEmptyView() {
        // Old rows are cleared so they do not show behind the empty text.
        adapter.setItems(emptyList())
        emptyTextView.visibility = View.VISIBLE
    }

    override fun hideEmptyView() {
        emptyTextView.visibility = View.GONE
    }

    override fun showError(throwable: Throwable) = ErrorHandler.handleError(activity, throwable)

    override fun updateHeader(title: String) {
        filterView.text = title
    }

    override fun navigateToEventDetails(networkEid: String, eventEid: String) =
        startActivity(EventDetailActivity.getIntent(requireContext(), networkEid, eventEid, false))

    override fun navigateToComposeEvent(
        networkId: String,
        defaultRecipient: EventsListPresenter.RecipientModel?,
        fabAction: FabAction,
    ) {
        // Example: a public event with a single default recipient passes that eid and true. A
        // private event passes null, false and PRIVATE_EVENT.
        val isPublic = fabAction == FabAction.PUBLIC_EVENT
        startActivity(
            ComposeEventActivity.getStartIntent(
                requireContext(),
                networkId,
                if (isPublic) defaultRecipient?.eid else null,
                isPublic && defaultRecipient?.singleRecipient == true,
                if (isPublic) ComposerEventType.PUBLIC_EVENT else ComposerEventType.PRIVATE_EVENT,
            )
        )
    }

    /**
     * Called once with an empty list during setup, then again by the presenter. Each call replaces
     * the whole activity setup for this screen.
     */
    override fun updateComposeOptions(composerEventTypes: List<ComposerEventType>) {
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.eventsScreen,
            ActivityConfiguration(
                toolbarTitle = getString(R.string.MENU_ITEM_EVENTS),
                toolbarElevation = 4.0f,
                fabState = presenter.getFabState(composerEventTypes),
                isUpButtonEnabled = false,
            ),
        )
    }

    override fun onEventTileClicked(event: EventModel) =
        presenter.onEventTileClicked(event)

    private companion object {
        const val STATE_KEY = "EVENTS_LIST_FILTER"
    }
}
