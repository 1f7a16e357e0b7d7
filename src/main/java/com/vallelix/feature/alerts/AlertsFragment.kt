/*
 * Shows the user's alerts in a pull-to-refresh list. An AlertsPresenter decides what to load and
 * calls back through the AlertsView methods, which update the list, the loading indicators and the
 * empty view, show snackbars or open other screens. The fragment forwards list-bind and refresh
 * events back to the presenter. The lifecycle sets the call order: onAttach injects dependencies,
 * onCreate hands the network id to the presenter, onStart binds and initializes it, and onStop
 * unbinds it.
 */
package com.vallelix.feature.alerts

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.AlertAdapterDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.makeSnackbar
import com.vallelix.feature.alerts.formatter.AlertFormatter
import com.vallelix.feature.compose.news.ComposeNewsActivity
import com.vallelix.feature.event.detail.EventDetailActivity
import com.vallelix.feature.journeys.detail.JourneyDetailActivity
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.news.detail.NewsDetailActivity
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.threads.ThreadsDetailActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.module.data.model.domain.AppEntry
import com.vallelix.module.data.model.error.ApiError
import com.vallelix.service.NavigationService
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.NetworkColors
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.ViewLifecycleAwareDelegate

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentAlertsBinding

class AlertsFragment :
    Fragment(),
    AlertsView,
    DelegatableAdapter.ItemBoundListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its single AlertAdapterDelegate is added in initDependencies, and it must be registered
     * before the adapter is set on the RecyclerView in onViewCreated.
     */
    private val adapter: DelegatableAdapter by ViewLifecycleAwareDelegate { DelegatableAdapter() }

    private val binding: FragmentAlertsBinding by ViewBindingDelegate(FragmentAlertsBinding::inflate)

    /**
     * Read from SharedStorageUtils in onCreate and passed to every detail-screen intent and to
     * navigateToApp; navigateToJourney and navigateToTask do not use it.
     */
    private lateinit var networkEid: String

    @Inject
    lateinit var presenter: AlertsPresenter

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var alertFormatter: AlertFormatter

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var dateUtil: DateUtil

    /**
     * Assigned only in initViewModel, so calling onUpdateRequired before onViewCreated reaches
     * that step throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentBridgeViewModel: FragmentBridgeViewModel

    private val progressBar: ProgressBar get() = binding.horizontalProgressBar.horizontalProgressBar

    private val emptyView: LinearLayout get() = binding.emptyViewLayout.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NetworkColorUtils.setDefaultProgressBarColor(progressBar)

        // Both start hidden; only presenter callbacks (setLoadingVisible, showEmptyView,
        // hideEmptyView) make them visible.
        progressBar.visibility = View.GONE
        emptyView.visibility = View.GONE

        binding.pullToRefreshLayout.setOnRefreshListener(this)

        initDependencies()

        binding.alertsListRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.alertsListRecyclerView.adapter = adapter
        binding.alertsListRecyclerView.setHasFixedSize(true)

        // Returning true tells the layout the content can still scroll up, which blocks the
        // refresh gesture. For example, with the list scrolled to item 20, canScrollVertically(-1)
        // is true and a downward swipe scrolls the list; at the top it is false and the swipe
        // refreshes. When the empty view is showing, the check falls back to the child view
        // instead.
        binding.pullToRefreshLayout.setOnChildScrollUpCallback { _, child ->
            return@setOnChildScrollUpCallback if (binding.alertsListRecyclerView.visibility == View.VISIBLE) {
                binding.alertsListRecyclerView.canScrollVertically(-1)
            } else {
                child?.canScrollVertically(-1) == true
            }
        }

        // Must come before onUpdateRequired, which reads fragmentBridgeViewModel.
        initViewModel()
        onUpdateRequired()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before the host check. This means the presenter
        // and other fields are ready by onCreate.
        AndroidSupportInjection.inject(this)

        // Only the host activity's type is checked here. The view model itself is fetched later
        // through the activity-scoped ViewModelProvider.
        if (requireActivity() !is BridgeViewModel) {
            throw RuntimeException("$FULL_TAG requires BridgeViewModel implementation")
        }

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fails fast in two ways: a null id throws NullPointerException from !!, and an empty
        // string throws IllegalArgumentException.
        this.networkEid = sharedStorageUtils.networkEid!!
        if (TextUtils.isEmpty(networkEid)) {
            throw IllegalArgumentException("Argument networkEid has to be specified.")
        }

        // Must run before presenter.initialize in onStart so that loading uses this network.
        presenter.setNetworkEid(this.networkEid)
    }

    override fun onStart() {
        super.onStart()

        // Binding and initializing repeat on every start, paired with unbind in onStop, so the
        // presenter is initialized again each time the screen returns to the foreground.
        presenter.bind(this)
        presenter.initialize()
    }

    override fun onStop() {
        presenter.unbind()
        super.onStop()
    }

    private fun initViewModel() {
        fragmentBridgeViewModel =
            ViewModelProvider(requireActivity(), viewModelsFactory)[FragmentBridgeViewModel::class.java]
    }

    private fun initDependencies() {
        val delegate = AlertAdapterDelegate(
            presenter,
            NetworkColors.getInstance().toolbarBgColor,
            alertFormatter,
            dateUtil
        )

        adapter.addDelegate(delegate)
        adapter.setItemBoundListener(this)
    }

    override fun setLoadingVisible(visible: Boolean) {
        // While the swipe spinner is active, both show and hide requests are ignored, so the
        // horizontal bar never appears on top of a pull refresh and keeps its current visibility.
        if (binding.pullToRefreshLayout.isRefreshing) {
            return
        }

        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRefreshingVisible(visible: Boolean) {
        binding.pullToRefreshLayout.isRefreshing = visible
    }

    override fun showAlerts(alerts: List<AlertResponse>) {
        adapter.setItems(alerts)
    }

    private fun handleError(e: Throwable) {
        // A detached fragment has no activity, so the error is dropped silently.
        val activity = activity ?: return

        if (e is ApiError) {
            // Scheduled maintenance gets an indefinite snackbar whose retry action calls
            // presenter.load(true). Every other ApiError and any other Throwable goes to
            // ErrorHandler.
            if (e.code == ApiError.Code.DOWN_FOR_SCHEDULED_MAINTENANCE) {
                requireActivity().makeSnackbar(R.string.ERROR_CODE_5000, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.RETRY_BUTTON_TITLE) { presenter.load(true) }
                    .show()
            } else {
                ErrorHandler.handleError(activity, e)
            }
        } else {
            ErrorHandler.handleError(activity, e)
        }
    }

    override fun hideEmptyView() {
        binding.alertsListRecyclerView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    override fun showEmptyView() {
        binding.alertsListRecyclerView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    override fun showError(error: Throwable) {
        // Hides the bar directly and bypasses setLoadingVisible's refreshing check, so the bar is
        // hidden even during a pull refresh.
        progressBar.visibility = View.GONE
        handleError(error)
    }

    /**
     * The presenter changes the item list itself and reports ranges here. The adapter only emits
     * the matching RecyclerView notifications.
     */
    override fun onItemsAdded(positionStart: Int, itemCount: Int) {
        adapter.notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun onItemRemoved(position: Int) {
        adapter.notifyItemRemoved(position)
    }

    override fun onItemsUpdated(positionStart: Int, itemCount: Int) {
        adapter.notifyItemRangeChanged(positionStart, itemCount)
    }

    override fun showGroupInviteAccepted(groupEid: String) {
        requireActivity().makeSnackbar(R.string.NOTIFICATION_ALERT_GROUP_INVITATION_ACCEPTED, Snackbar.LENGTH_LONG)
            .setAction(R.string.GROUP_OPEN_BUTTON) { presenter.onGroupInviteAcceptedMessageClicked(groupEid) }
            .show()
    }

    /**
     * With withAction false, the snackbar has no button and only shows the declined message.
     */
    override fun showGroupInviteDeclined(groupEid: String, withAction: Boolean) {
        val snackbar = requireActivity().makeSnackbar(R.string.NOTIFICATION_ALERT_GROUP_INVITATION_DECLINED, Snackbar.LENGTH_LONG)

        if (withAction) {
            snackbar.setAction(R.string.GROUP_OPEN_BUTTON) { presenter.onGroupInviteDeclinedMessageClicked(groupEid) }
        }

        snackbar.show()
    }

    override fun navigateToNews(newsEid: String) {
        startActivity(NewsDetailActivity.getIntent(requireActivity(), networkEid, newsEid, false))
    }

    override fun navigateToDraft(newsEid: String) {
        startActivity(ComposeNewsActivity.editNewsIntent(requireContext(), networkEid, newsEid, null))
    }

    override fun navigateToPoll(pollEid: String) {
        startActivity(PollDetailActivity.getStartIntent(requireContext(), networkEid, pollEid, false))
    }

    override fun navigateToUpdate(updateEid: String) {
        startActivity(UpdateDetailActivity.getStartIntent(requireActivity(), networkEid, updateEid, false))
    }

    override fun navigateToEvent(eventEid: String) {
        startActivity(EventDetailActivity.getIntent(requireActivity(), networkEid, eventEid, false))
    }

    /**
     * ThreadsDetailActivity receives the comment id before the parent id, the reverse of this
     * method's parameter order.
     */
    override fun navigateToCommentThread(parentEid: String, parentCommentEid: String) {
        startActivity(ThreadsDetailActivity.getStartIntent(requireActivity(), networkEid, parentCommentEid, parentEid))
    }

    override fun navigateToGroup(groupEid: String) {
        startActivity(GroupActivity.getStartIntent(requireActivity(), networkEid, groupEid))
    }

    override fun navigateToUser(userEid: String) {
        startActivity(UserActivity.getStartIntent(requireActivity(), networkEid, userEid))
    }

    override fun blockNavigateToAnonymizedUser() {
        Toast.makeText(requireContext(), R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_SHORT).show()
    }

    override fun navigateToApp(appEntry: AppEntry, appName: String, optionalValue: String?) {
        navigationService.navigateToApp(requireActivity(), networkEid, appEntry, appName, optionalValue)
    }

    /**
     * The click is logged even when journeyId is null, in which case the event carries "null" as
     * Journey ID.
     */
    override fun navigateToJourney(journeyId: String?, showMarkAllAsRead: Boolean) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent("[EJ] Click Journey Alert Link", mapOf("Journey ID" to journeyId.toString())),
        )

        // Without an id, the user is routed to the journeys overview URI through
        // MoreMenuNavigationActivity; with an id, the journey's detail screen opens directly.
        val intent =
            if (journeyId == null) {
                MoreMenuNavigationActivity.getIntentForUri(
                    context = requireContext(),
                    uri = "navigate://vallelix.com/journeys".toUri(),
                    isRouter = false,
                )
            } else {
                JourneyDetailActivity.getIntent(requireActivity(), journeyId)
            }

        startActivity(intent)
    }

    override fun navigateToTask(taskId: String) {
        val intent = MoreMenuNavigationActivity.getIntentForTask(requireContext(), taskId)
        // Launched through the host activity rather than the fragment's own startActivity.
        requireActivity().startActivity(intent)
    }

    /**
     * Called by the adapter each time a row is bound, passing its adapter position to the
     * presenter.
     */
    override fun onPositionBound(position: Int) = presenter.onItemBound(position)

    /**
     * Pull-to-refresh only notifies the presenter; the spinner is stopped later through
     * setRefreshingVisible.
     */
    override fun onRefresh() = presenter.onRefreshRequested()

    /**
     * Pushes this screen's toolbar title, elevation, FAB state and up-button setting to the
     * activity-scoped FragmentBridgeViewModel, keyed by R.id.alertsScreen. It is public, so it can
     * be called again after onViewCreated.
     */
    fun onUpdateRequired() {
        fragmentBridgeViewModel.updateActivityConfiguration(
            R.id.alertsScreen,
            ActivityConfiguration(
                toolbarTitle = getString(R.string.MENU_ITEM_NOTIFICATIONS),
                toolbarElevation = 4F,
                fabState = FabState.NONE,
                isUpButtonEnabled = false,
            ),
        )
    }

    companion object {
        /**
         * The fully qualified class name, used in the exception message when the host activity is
         * not a BridgeViewModel.
         */
        val FULL_TAG: String = AlertsFragment::class.java.name
    }
}
