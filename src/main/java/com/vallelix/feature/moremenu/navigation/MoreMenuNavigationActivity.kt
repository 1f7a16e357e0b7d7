/*
 * Opens one of the more-menu destinations inside a navigation host. The destination comes from the
 * launching intent, either as a parcelable navigation item or as a navigation URI, and the
 * activity finishes when the intent carries neither. A FragmentBridgeViewModel links the activity
 * to its fragments: FAB clicks, activity results, back presses and destination changes are
 * forwarded to it. In return it publishes a configuration per destination, which sets the toolbar
 * title, app bar elevation, FAB state and search item visibility. onCreate has to inject, create
 * the view model and set up the nav controller before it routes the intent, because routing
 * depends on the controller.
 */
package com.vallelix.feature.moremenu.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.vallelix.extensions.navigateSafe
import com.vallelix.feature.featureannouncements.newfeatures.NewFeaturesActivity
import com.vallelix.feature.settings.SettingsAboutFragment
import com.vallelix.feature.settings.SettingsFragment
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.fragments.tasks.TaskOperation
import com.vallelix.ui.fragments.tasks.TasksFragment
import com.vallelix.ui.fragments.tasks.TasksFragmentDirections
import com.vallelix.ui.fragments.tasks.TasksListFragment
import com.vallelix.ui.view.FabAction
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.Logger
import com.vallelix.util.NavigationUtils
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.TasksGraphDirections
import nl.vallelix.vallelix.databinding.ActivityMoreNavigationBinding

/**
 * Hosts the more-menu destinations and routes a navigation item or a navigation URI
 * from the launching intent to them.
 */
class MoreMenuNavigationActivity :
    AppCompatActivity(),
    SettingsFragment.Listener,
    SettingsAboutFragment.SettingsAboutListener,
    TasksFragment.TasksListener,
    BridgeViewModel {

    private lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var binding: ActivityMoreNavigationBinding
    /**
     * Set by the destination listener and null until the first destination change. While it is
     * null, back presses skip the bridge and configuration updates are ignored.
     */
    private var currentDestination: NavDestination? = null
    /**
     * The latest configuration applied for the current destination. onPrepareOptionsMenu reads it
     * to show or hide the search item.
     */
    private var activityConfiguration: ActivityConfiguration? = null
    /**
     * Read once in onCreate and later passed to the new-features intent.
     */
    private lateinit var networkEid: String

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private lateinit var fragmentBridgeViewModel: FragmentBridgeViewModel

    override fun onCreate(bundle: Bundle?) {
        // Injection comes before super.onCreate so the injected fields already exist when super
        // restores any fragments.
        AndroidInjection.inject(this)
        super.onCreate(bundle)

        binding = ActivityMoreNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarInclude.mainToolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbarInclude.mainToolbar)

        initViewModel()

        // The callback only takes effect once currentDestination is set, so configurations that
        // arrive before the first destination change are dropped.
        fragmentBridgeViewModel.observeNavigationConfiguration(this) { updateActivityConfigurations(it) }

        // The FAB stays in the NONE state until a destination's configuration supplies a different
        // one.
        binding.fabMain.setState(FabState.NONE)
        binding.fabMain.setSelectionListener { fabAction ->
            when (fabAction) {
                // Only the two event actions reach the view model, and every other FAB action is
                // ignored here.
                FabAction.PUBLIC_EVENT, FabAction.PRIVATE_EVENT -> fragmentBridgeViewModel.onFabClicked(fabAction)
                else -> { }
            }
        }

        binding.toolbarInclude.mainToolbar.setNavigationOnClickListener { onBackPressed() }

        // A network eid must already be stored, because the `!!` throws when none is.
        networkEid = sharedStorageUtils.getNetworkEid()!!

        initNavigationComponent()

        // A navigation item takes priority over a URI. An intent with neither, such as the one
        // built by getIntent(), finishes the activity straight away.
        if (this.intent.hasExtra(NAVIGATION_ITEM)) {
            val navigationItem: Navigation =
                (this.intent.getParcelableExtra(NAVIGATION_ITEM) as Navigation?)!!

            navigateLegacyMenu(navigationItem)
        } else if (this.intent.hasExtra(NAVIGATION_URI)) {
            val uri: Uri = this.intent.getParcelableExtra(NAVIGATION_URI)!!
            navigateTo(uri)

            // The router flag is only read for URI launches, and when it is true the action bar is
            // hidden.
            val isRouter = this.intent.getBooleanExtra(NAVIGATION_IS_ROUTER, false)
            if (isRouter) {
                supportActionBar?.hide()
            }
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are forwarded so the fragments behind the bridge can react to them.
        fragmentBridgeViewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun initViewModel() {
        fragmentBridgeViewModel = ViewModelProvider(this, viewModelsFactory).get(
            FragmentBridgeViewModel::class.java
        )
    }

    private fun initNavigationComponent() {
        // This cast throws if the container is not a NavHostFragment.
        navHostFragment = supportFragmentManager
            .findFragmentById(R.id.navHostFragmentContainer) as NavHostFragment

        navController = navHostFragment.navController

        // Order matters here: the title is set from the label first, then the bridge is told
        // through onReshown, and only then is currentDestination updated. So during onReshown,
        // currentDestination still holds the previous destination.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            supportActionBar?.also {
                it.title = destination.label
            }
            onDestinationChanged(destination.id)
            currentDestination = destination
        }
    }

    private fun navigateTo(uri: Uri) {
        try {
            // Popping up to defaultScreen inclusively removes the default screen, so the linked
            // destination has nothing from the graph beneath it.
            val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.defaultScreen, true)
                .build()

            logNavigationEvents(uri)

            // The navigation library throws IllegalArgumentException when no deep link in the
            // graph matches the URI, and the catch below relies on that.
            navController.navigate(uri, navOptions)
        } catch (e: IllegalArgumentException) {
            // Destination is not part of the nav graph, hand the link over to another app
            Logger.debug(TAG, "Destination $uri not found in the nav_graph.")
            // The URI is handed to another app, and then this activity finishes so it does not
            // stay open with no destination.
            NavigationUtils.launchAndroidAppOrInform(this, uri.toString(), null, null)
            finish()
        }
    }

    private fun logNavigationEvents(uri: Uri) {
        if (uri.path?.startsWith(CUSTOM_PAGE_NAV_START_PATH) == true) {
            analyticsWrapper.logEvent(
                Event.SimpleEvent(
                    "page_view", mapOf("State" to "Published")
                )
            )
        }
        if (uri.toString() == NAVIGATION_URI_TASKS) {
            analyticsWrapper.logEvent(Event.SimpleEvent("[TM] Open Task Management"))
        }
    }

    private fun navigateLegacyMenu(navigationItem: Navigation) {
        when (navigationItem) {
            is Navigation.Featured -> {
                navController.navigateSafe(R.id.action_to_featuredScreen)
            }

            is Navigation.People -> {
                navController.navigateSafe(R.id.action_to_PeopleScreen)
            }

            is Navigation.Files -> {
                navController.navigateSafe(R.id.action_to_filesScreen)
            }

            is Navigation.BasicGroups,
            is Navigation.ExternalUserGroups -> {
                // Both group kinds open the same groups screen.
                navController.navigateSafe(R.id.action_to_groupsScreen)
            }

            is Navigation.Events -> {
                navController.navigateSafe(R.id.action_to_eventsScreen)
            }

            is Navigation.Organization -> {
                navController.navigateSafe(R.id.action_to_organizationScreen)
            }

            is Navigation.Settings -> {
                navController.navigateSafe(R.id.action_to_settingsScreen)
            }

            is Navigation.About -> {
                navController.navigateSafe(R.id.action_to_aboutScreen)
            }
        }
    }

    /**
     * Inflates the options menu.
     *
     * @param menu Menu
     * @return super
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)

        NetworkColorUtils.setMenuIconsTint(menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItemSearch = menu.findItem(R.id.action_search)
        // The feature-announcement item is hidden whatever the configuration says.
        val menuFeatureAnnouncements = menu.findItem(R.id.action_feature_announcement)
        // hide this option
        menuFeatureAnnouncements.isVisible = false

        // Search visibility only changes once a configuration has been applied. Until then the
        // item keeps its default from main_menu.
        if (activityConfiguration != null && menuItemSearch != null) {
            menuItemSearch.isVisible = activityConfiguration!!.isSearchButtonEnabled

            return super.onPrepareOptionsMenu(menu)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onBackPressed() {
        currentDestination?.let {
            // When the bridge says the current destination handles back itself, the press is
            // forwarded to it and nothing is popped.
            if (fragmentBridgeViewModel.isDestinationOverridingBackPress(it.id)) {
                fragmentBridgeViewModel.onBackPressed(it.id)
                return
            }
        }

        // If nothing could be popped, the activity finishes instead.
        val isNavControllerUsedForPopping = navController.popBackStack()

        if (!isNavControllerUsedForPopping) {
            finish()
        }
    }

    private fun onDestinationChanged(destinationId: Int) {
        fragmentBridgeViewModel.onReshown(destinationId)
    }

    /**
     * The map is keyed by destination id, and only the entry for the current destination is
     * applied. A null map, a missing id or a null entry leaves the screen unchanged.
     */
    private fun updateActivityConfigurations(activityConfigurations: Map<Int, ActivityConfiguration?>?) {
        currentDestination?.let {
            activityConfigurations?.get(it.id)?.let(::updateOnConfig)
        }
    }

    private fun updateOnConfig(activityConfiguration: ActivityConfiguration) {
        this.activityConfiguration = activityConfiguration

        supportActionBar?.title = activityConfiguration.toolbarTitle

        // toolbarElevation is treated as dp and converted to pixels before it is applied to the
        // app bar.
        val elevationInPixels = UiUtils.convertDpsToPixels(this, activityConfiguration.toolbarElevation)
        binding.fabMain.setState(activityConfiguration.fabState)

        ViewCompat.setElevation(binding.mainAppbar, elevationInPixels.toFloat())

        // This makes the system call onPrepareOptionsMenu again, so the search item picks up the
        // new flag.
        invalidateOptionsMenu()
    }

    /**
     * Interface callback when the legal screen needs to be opened with the SettingsFragment.
     */
    override fun openLegalScreen() {
        // Moves from the settings screen to the legal screen inside the graph.
        navController.navigateSafe(R.id.action_settingsScreen_to_legalScreen)
    }

    /**
     * Interface callback when the 'What's new' page needs to be opened with the SettingsFragment.
     */
    override fun openNewFeaturesScreen() {
        // What's new opens as a separate activity rather than a nav destination, scoped by the
        // stored network eid.
        val intent = NewFeaturesActivity.newIntent(this, networkEid)
        startActivity(intent)
    }

    override fun openTaskDetailScreen(taskEid: String, type: TasksListFragment.TasksCollectionType?) {
        // The task counts as the user's own only for MY_TASKS. A null or any other type gives
        // false.
        val isMyTask = TasksListFragment.TasksCollectionType.MY_TASKS == type
        val action = TasksFragmentDirections.actionToTaskDetailScreen(taskEid, isMyTask)
        navController.navigateSafe(action)
    }

    override fun performTaskOperation(taskOperation: TaskOperation) {
        // Only duplication logs a start event. Every operation, duplication included, opens the
        // compose screen.
        if (taskOperation is TaskOperation.Duplicate) {
            sendAnalyticsEventForTaskDuplicationStart(taskOperation)
        }
        val action = TasksGraphDirections.actionToComposeTaskScreen(taskOperation)
        navController.navigateSafe(action)
    }

    /**
     * The event records the task type and the origin carried by the duplicate operation.
     */
    private fun sendAnalyticsEventForTaskDuplicationStart(duplicate: TaskOperation.Duplicate) {
        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "Duplicate task start",
                mapOf("Task Type" to duplicate.taskType, "Origin" to duplicate.origin)
            )
        )
    }

    companion object {
        private val TAG = MoreMenuNavigationActivity::class.simpleName

        /**
         * Intent extra keys read in onCreate. The item key is checked before the URI key.
         */
        const val NAVIGATION_ITEM = "navigation_item"
        const val NAVIGATION_URI = "navigation_uri"
        const val NAVIGATION_IS_ROUTER = "navigation_is_router"
        /**
         * Prefix that logNavigationEvents matches against the URI path to log page views.
         */
        private const val CUSTOM_PAGE_NAV_START_PATH = "/page/"
        /**
         * The bare tasks URI. Task-specific intents append an eid as an extra path segment.
         */
        private const val NAVIGATION_URI_TASKS = "navigate://vallelix.com/tasks"

        @JvmStatic
        fun getIntentForTask(context: Context, taskEid: String): Intent {
            return Intent(context, MoreMenuNavigationActivity::class.java)
                .putExtra(NAVIGATION_URI, Uri.parse("$NAVIGATION_URI_TASKS/$taskEid"))
        }

        fun getIntentForItem(context: Context, navigation: Navigation): Intent {
            return Intent(context, MoreMenuNavigationActivity::class.java)
                .putExtra(NAVIGATION_ITEM, navigation)
        }

        /**
         * isRouter defaults to false, which keeps the action bar visible.
         */
        fun getIntentForUri(context: Context, uri: Uri, isRouter: Boolean = false): Intent {
            return Intent(context, MoreMenuNavigationActivity::class.java)
                .putExtra(NAVIGATION_URI, uri)
                .putExtra(NAVIGATION_IS_ROUTER, isRouter)
        }

        fun getIntentForTasks(context: Context): Intent {
            return Intent(context, MoreMenuNavigationActivity::class.java)
                .putExtra(NAVIGATION_URI, Uri.parse(NAVIGATION_URI_TASKS))
        }

        /**
         * The page URI has a /page/ path, so opening it logs a page view.
         */
        fun getIntentForPage(context: Context, pageEid: String): Intent {
            return Intent(context, MoreMenuNavigationActivity::class.java)
                .putExtra(NAVIGATION_URI, Uri.parse("navigate://vallelix.com/page/$pageEid"))
        }

        /**
         * With no extras, onCreate finishes this activity immediately.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, MoreMenuNavigationActivity::class.java)
        }
    }
}
