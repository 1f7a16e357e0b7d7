/*
 * Runs the "more" drawer screen: a header with cover image, avatar, job title, network name and a
 * do-not-disturb checkbox, above a navigation menu partly built from view-model state.
 * onViewCreated first loads the current network id and record, then wires listeners and view
 * models. Each MoreMenuState emitted afterwards redraws the header, rebuilds the dynamic menu
 * group, toggles the fixed items and handles any pending navigation or permission request. Taps go
 * by item id to fixed destinations, legacy app entries or an intent stored on the item. Checkbox
 * changes update the view at once and reach DndViewModel through a debouncer.
 */
package com.vallelix.feature.moremenu

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.vallelix.api.GlideApp
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.isVisible
import com.vallelix.extensions.startActivityOrInform
import com.vallelix.feature.filepreview.FilePreviewActivity
import com.vallelix.feature.journeys.menu.ListenForJourneyUpdatesUseCase
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity
import com.vallelix.feature.moremenu.navigation.Navigation
import com.vallelix.feature.settings.dnd.DndViewModel
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.MenuItemEntryType
import com.vallelix.service.NavigationService
import com.vallelix.service.Status
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.menu.MenuRepository.MenuItems
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.activities.SelectNetworkActivity
import com.vallelix.ui.models.MenuItemUiModel
import com.vallelix.ui.models.MenuItemUiModel.LegacyExternalAppEntry
import com.vallelix.ui.navigation.NavigateToFileDownload
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToUser
import com.vallelix.ui.navigation.toIntent
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.ui.view.Debouncer
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.SubmitStatusUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.DebounceCheckedListener
import com.vallelix.util.FontAwesome
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentMoreBinding
import nl.vallelix.vallelix.databinding.LayoutBadgeBinding

class MoreMenuFragment : Fragment(), Observer<MoreMenuState> {
    companion object {

        /**
         * Used in the error message thrown from onAttach when the host lacks BridgeViewModel.
         */
        @JvmField
        val TAG: String = MoreMenuFragment::class.java.simpleName

        /**
         * Every state-driven item is added under this group, so one removeGroup call clears the
         * previous set before a rebuild.
         */
        @JvmField
        val MENU_GROUP_ID = R.id.entries_menu_group

        /**
         * Both values are passed unchanged to every FontAwesome drawable built by the icon helpers
         * below.
         */
        const val ICON_DP_SIZE = 24f
        const val ICON_TEXT_SIZE = 48f

        /**
         * Badge counts above this show the capped text, e.g. 150 shows "99+" while 99 shows "99".
         */
        private const val MAX_BADGE_COUNT = 99
        private const val MAX_BADGE_COUNT_TEXT = "$MAX_BADGE_COUNT+"
    }

    /**
     * The delegate inflates the layout lazily, and onCreateView returns its root.
     */
    internal val binding: FragmentMoreBinding by ViewBindingDelegate(FragmentMoreBinding::inflate)

    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dbHandler: IDBHandler

    @Inject
    lateinit var navigationService: NavigationService

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var pronounsRepository: PronounsRepository

    @Inject
    lateinit var networkRepositoryCo: NetworkRepositoryCo

    @Inject
    lateinit var fontAwesome: FontAwesome

    @Inject
    lateinit var submitStatusUseCase: SubmitStatusUseCase

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase

    @Inject
    lateinit var listenForJourneyUpdatesUseCase: ListenForJourneyUpdatesUseCase

    @Inject
    lateinit var featureToggleRepositoryCo: FeatureToggleRepositoryCo

    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    private lateinit var viewModel: MoreMenuViewModel
    private lateinit var dndViewModel: DndViewModel
    private lateinit var fragmentBridgeViewModel: FragmentBridgeViewModel

    /**
     * Stays null when the database has no record for the id, which disables the groups entry and
     * hides the files entry.
     */
    private var network: NetworkResponse? = null
    /**
     * Set in onViewCreated before any view model is created, because initViewModel and later
     * callbacks read it.
     */
    private lateinit var networkEid: String

    /**
     * Copy of the last state's map, keyed by menu item id, so a tap on a dynamic item can be
     * resolved back to its model.
     */
    private var mainMenuEntries: Map<Int, MenuItemUiModel> = emptyMap()

    /**
     * Banner states other than DndUiState are ignored.
     */
    private val dndObserver = Observer { state: BannerUiState ->
        if (state is BannerUiState.DndUiState) {
            onDndChanged(state)
        }
    }

    /**
     * onCheckedChanged relabels the checkbox at once, while the debouncer later sends only the
     * settled value, with the device's 12/24-hour setting, to DndViewModel; a null value sends
     * nothing.
     */
    private val dndCheckedListener = DebounceCheckedListener(
        debouncer = object : Debouncer<Boolean>() {
            override fun onActivated(value: Boolean?) {
                if (value == null) {
                    return
                }
                val timeFormat = DateFormat.is24HourFormat(requireContext())
                dndViewModel.setDndStatus(value, timeFormat)
            }
        },
        onCheckedChanged = { value: Boolean -> updateDndView(value) }
    )

    /**
     * Injection runs before super.onAttach, and the host must implement BridgeViewModel or
     * attaching throws a RuntimeException.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        if (context !is BridgeViewModel) {
            throw RuntimeException("${MoreMenuFragment.TAG} requires BridgeViewModel implementation")
        }
        super.onAttach(context)
    }

    /**
     * Connected for the whole fragment lifetime rather than the view's, and disconnected in
     * onDestroy, so a view rebuild keeps the same connections.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listenForTaskUpdatesUseCase.connect()
        listenForJourneyUpdatesUseCase.connect()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return binding.root
    }

    /**
     * Order matters: the network fields must be set before initViewModel, and onUpdateRequired
     * needs the bridge view model that initViewModel obtains. The !! throws if no network id is
     * stored.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        networkEid = sharedStorageUtils.networkEid!!
        network = dbHandler.getNetwork(networkEid)
        initView()
        initViewModel()
        onUpdateRequired()
    }

    /**
     * Reloads the menu each time the screen becomes active again, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshMenu(networkEid)
    }

    override fun onDestroy() {
        listenForTaskUpdatesUseCase.disconnect()
        listenForJourneyUpdatesUseCase.disconnect()
        super.onDestroy()
    }

    @SuppressLint("UsePropertyAccessSyntax")
    @Suppress("LongMethod")
    override fun onChanged(state: MoreMenuState) {
        if (state == null) return

        updateHeader(state.userProfile)

        val navigationMenu = binding.navigationView.menu
        initDynamicMenuItems(navigationMenu, state)
        updateSkeletonVisibility(state)

        // The menu stays hidden while there are no items, and updateSkeletonVisibility shows the
        // loading skeleton in its place.
        binding.navigationView.isVisible = state.menuItems.isNotEmpty()

        updateMenuItemVisibility(MenuItems.ORGANIZATION.uiId, state.isOrganizationItemVisible)
        updateMenuItemVisibility(MenuItems.EVENTS.uiId, state.isEventsItemVisible)
        // Files needs both the state flag and a non-blank root folder id, the same condition
        // showNetworkFilesFragment checks before navigating.
        updateMenuItemVisibility(
            menuItemId = MenuItems.FILES.uiId,
            visible = state.isFilesItemVisible && !network?.rootFolderEid.isNullOrBlank()
        )

        // The navigation target is read with the state as argument and acted on only when
        // non-null; the when handles user-profile and file-preview targets.
        state.navigateTo.get(state)?.let {
            when (it) {
                is NavigateToUser -> navigateToProfile(userEid = it.userEid)
                is NavigateToFilePreview -> navigateToFilePreview(
                    fileUrl = it.fileUrl,
                    fileName = it.fileName,
                    mimeType = it.mimeType,
                    networkEid = it.networkEid
                )
            }
        }
        // Only the presence of a value matters here; its content is not used.
        state.askForStoragePermission.get(state)?.let {
            PermissionUtil.ensureStoragePermission(activity)
        }
    }

    /**
     * The selection listener always returns true, so every tap counts as handled, including ones
     * that lead nowhere.
     */
    private fun initView() {
        binding.moreMenuHeader.coverCardView.setOnClickListener { viewModel.openProfile() }
        binding.moreMenuHeader.settingsButton.setOnClickListener { showSettingsFragment() }
        binding.navigationView.setNavigationItemSelectedListener { item ->
            handleNavigationItemSelected(item)
            true
        }
    }

    /**
     * MoreMenuViewModel is scoped to this fragment, while the DND and bridge view models come from
     * the activity and are shared with other fragments of that activity. Observers use
     * viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelProviderFactory)
            .get(MoreMenuViewModel::class.java)
        dndViewModel = ViewModelProvider(requireActivity(), viewModelProviderFactory)
            .get(DndViewModel::class.java)
        dndViewModel.init(networkEid)
        fragmentBridgeViewModel = ViewModelProvider(requireActivity(), viewModelProviderFactory)
            .get(FragmentBridgeViewModel::class.java)

        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.subscribe(networkEid)
        dndViewModel.observeUiState(viewLifecycleOwner, dndObserver)
        // Registering the debouncer with the fragment lifecycle lets it respond to lifecycle
        // changes.
        lifecycle.addObserver(dndCheckedListener.debouncer)
    }

    @SuppressLint("UsePropertyAccessSyntax")
    @Suppress("ComplexMethod", "LongMethod")
    private fun handleNavigationItemSelected(item: MenuItem) {
        when {
            item.itemId == MenuItems.FEATURED.uiId -> showFeaturedFragment()
            item.itemId == MenuItems.FILES.uiId -> showNetworkFilesFragment(network)
            item.itemId == MenuItems.PEOPLE.uiId -> showUserListFragment()
            item.itemId == MenuItems.GROUPS.uiId -> showGroupListFragment(network)
            item.itemId == MenuItems.EVENTS.uiId -> showEventsListFragment()
            item.itemId == MenuItems.ORGANIZATION.uiId -> showOrganizationFragment()
            item.itemId == R.id.drawer_networks -> {
                // The user is marked offline before the network picker opens, with auto-redirect
                // and a new task both disabled.
                submitStatusUseCase.execute(SubmitStatusUseCase.UserStatus.Offline())
                startActivityForResult(
                    SelectNetworkActivity.getStartIntent(
                        requireActivity(),
                        enableAutoRedirect = false,
                        newTask = false
                    ), 3
                )
            }
            item.itemId == R.id.drawer_about -> showAboutFragment()
            item.itemId == R.id.drawer_logout -> navigationService.logOut()
            else -> {
                // Legacy app entries launch through the navigation service. Other items use the
                // intent addMenuItem attached, and items without one (such as file-download
                // entries) do nothing in this branch.
                val menuItem = mainMenuEntries[item.itemId]

                if (menuItem is LegacyExternalAppEntry) {
                    loadApp(menuItem)
                } else {
                    item.intent?.run {
                        navigateDeepLink(this)
                    }
                }
            }
        }
    }

    private fun navigateDeepLink(intent: Intent) {
        requireContext().startActivityOrInform(intent)
    }

    /**
     * Opens the app for the current network, then logs an analytics event carrying the app id.
     */
    private fun loadApp(menuItem: LegacyExternalAppEntry) {
        navigationService.navigateToApp(
            activity = requireActivity(),
            networkEid = networkEid,
            appEntry = menuItem.appEntry,
            appName = menuItem.title
        )

        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "Click menu item: App",
                mapOf("appId" to menuItem.appEntry.appId)
            )
        )
    }

    private fun showAboutFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.About))
    }

    private fun showSettingsFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.Settings))
    }

    private fun showOrganizationFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.Organization))
    }

    private fun showEventsListFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.Events))
    }

    /**
     * With no network record nothing opens; the "access_network_groups" permission decides between
     * the basic and external-user group screens.
     */
    private fun showGroupListFragment(network: NetworkResponse?) {
        if (network == null) return
        if (network.hasPermission("access_network_groups")) {
            showBasicGroupsFragment()
        } else {
            showExternalUserGroupsFragment()
        }
    }

    private fun showExternalUserGroupsFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.ExternalUserGroups))
    }

    private fun showBasicGroupsFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.BasicGroups))
    }

    private fun showUserListFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.People))
    }

    /**
     * A null or blank root folder id leaves the tap without effect.
     */
    @SuppressLint("UsePropertyAccessSyntax")
    private fun showNetworkFilesFragment(network: NetworkResponse?) {
        val rootFolderEid = network?.rootFolderEid
        if (rootFolderEid.isNullOrBlank()) return
        startActivity(
            MoreMenuNavigationActivity.getIntentForItem(
                requireContext(),
                Navigation.Files(rootFolderEid)
            )
        )
    }

    private fun showFeaturedFragment() {
        startActivity(MoreMenuNavigationActivity.getIntentForItem(requireContext(), Navigation.Featured))
    }

    /**
     * The shimmer runs and shows only while the state has no menu items, and stops once items
     * arrive.
     */
    private fun updateSkeletonVisibility(state: MoreMenuState) {
        if (state.menuItems.isEmpty()) {
            binding.shimmerSkeletonLayout.startShimmer()
        } else {
            binding.shimmerSkeletonLayout.stopShimmer()
        }

        binding.shimmerSkeletonLayout.isVisible = state.menuItems.isEmpty()
    }

    @Suppress("SpreadOperator", "AvoidComplexExpression")
    private fun updateHeader(model: UserProfileUiModel) {
        // If the main background fails, the default URL is tried, but only when the model provides
        // one.
        GlideApp.with(this)
            .load(model.headerBackgroundUrl)
            .error(
                model.defaultHeaderBackgroundUrl?.let {
                    GlideApp.with(this).load(model.defaultHeaderBackgroundUrl)
                }
            )
            .into(binding.moreMenuHeader.headerBackground)

        GlideApp.with(this)
            .load(model.avatarUrl)
            .circleCrop()
            .into(binding.moreMenuHeader.avatarView.avatarImage)

        // Launched in the view lifecycle scope, so the work is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = MoreMenuFragmentUpdateHeaderClosure(model, this))

        binding.moreMenuHeader.jobDescriptionLabel.text = model.jobTitle
        // The network name is shown only when the user belongs to more than one network.
        if (sharedStorageUtils.networkCount > 1) {
            binding.moreMenuHeader.networkNameLabel.visibility = View.VISIBLE
            binding.moreMenuHeader.networkNameLabel.text = model.networkName
        } else {
            binding.moreMenuHeader.networkNameLabel.visibility = View.GONE
        }

        // Asks the DND view model for the local DND state on every header refresh, which feeds the
        // checkbox through dndObserver.
        dndViewModel.requestLocalDnd()
    }

    /**
     * An id missing from the menu is skipped.
     */
    private fun updateMenuItemVisibility(@IdRes menuItemId: Int, visible: Boolean) {
        binding.navigationView.menu.findItem(menuItemId)?.run { isVisible = visible }
    }

    /**
     * Drops the previous dynamic group and re-adds each entry in the map's iteration order; all
     * use order 0, so they keep insertion order.
     */
    private fun initDynamicMenuItems(menu: Menu, state: MoreMenuState) {
        mainMenuEntries = state.menuItems
        menu.removeGroup(MENU_GROUP_ID)
        state.menuItems.forEach { (id, model) ->
            addMenuItem(menu, id, model, state.badgeCountMap)
        }
    }

    @Suppress("ComplexMethod", "LongMethod")
    private fun addMenuItem(
        menu: Menu,
        id: Int,
        model: MenuItemUiModel,
        badgeCountMap: Map<MenuItemEntryType, Int>
    ) {
        // The map key becomes the menu item id, the same key mainMenuEntries uses to find the
        // model on a tap.
        val menuItem = menu.add(MENU_GROUP_ID, id, 0, model.title)

        // A type missing from the badge map counts as 0, which gives no badge; the action view is
        // then explicitly cleared.
        val itemCount = (badgeCountMap[model.menuEntryType] ?: 0)
        if (itemCount > 0) {
            val displayText = if (itemCount > MAX_BADGE_COUNT) MAX_BADGE_COUNT_TEXT else itemCount.toString()
            val actionView = LayoutBadgeBinding.inflate(layoutInflater).apply {
                badgeCount.setLetters(displayText)
            }

            menuItem.actionView = actionView.root
        } else {
            menuItem.actionView = null
        }

        // URI entries get a navigation-activity intent; app entries are flagged as routers.
        if (model is MenuItemUiModel.MenuItemWithUri) {
            val intent = MoreMenuNavigationActivity.getIntentForUri(
                context = requireContext(),
                uri = Uri.parse(model.uri.toString()),
                isRouter = model is MenuItemUiModel.MenuItemAppEntry
            )
            menuItem.intent = intent
        }

        // File-download destinations ask the view model for a preview instead of carrying an
        // intent; every other destination becomes an intent for the current network.
        if (model is MenuItemUiModel.InternalDestinationEntry) {
            if (model.navigateTo is NavigateToFileDownload) {
                menuItem.setOnMenuItemClickListener {
                    viewModel.previewFile(
                        networkEid = networkEid,
                        fileEid = (model.navigateTo as NavigateToFileDownload).eid
                    )
                    true
                }
            } else {
                menuItem.intent = model.navigateTo.toIntent(requireContext(), networkEid)
            }
        }

        // URL icons load asynchronously with the placeholder shown while loading and on error;
        // every other icon kind is set immediately.
        when (val icon = model.icon) {
            is MenuItemUiModel.MenuIcon.UrlIcon -> Glide.with(this)
                .asBitmap()
                .load(icon.url)
                .placeholder(menuItemIconPlaceholder)
                .error(menuItemIconPlaceholder)
                .into(MoreMenuFragmentAddMenuItemClosure2(menuItem, this))

            is MenuItemUiModel.MenuIcon.ResourceIcon -> menuItem.setIcon(icon.resourceId)
            is MenuItemUiModel.MenuIcon.UnicodeIcon -> menuItem.setIcon(getMenuItemIconByUnicode(icon.unicode))
            is MenuItemUiModel.MenuIcon.FontAwesomeIcon -> menuItem.setIcon(getMenuItemIconByName(icon.name))
            is MenuItemUiModel.MenuIcon.NoIcon -> menuItem.setIcon(menuItemIconPlaceholder)
        }
    }

    private fun getMenuItemIconByUnicode(unicode: String): Drawable {
        return fontAwesome.createDrawableFromUnicode(
            unicode = unicode,
            sizeDp = ICON_DP_SIZE,
            textSize = ICON_TEXT_SIZE
        )
    }

    private fun getMenuItemIconByName(name: String): Drawable {
        return fontAwesome.createDrawableFromName(
            name = name,
            sizeDp = ICON_DP_SIZE,
            textSize = ICON_TEXT_SIZE
        )
    }

    /**
     * Builds a new drawable on each access from the circle glyph string resource.
     */
    internal val menuItemIconPlaceholder: Drawable
        get() = getString(R.string.fa_circle_solid).run {
            getMenuItemIconByUnicode(unicode = this)
        }

    private fun navigateToProfile(userEid: String) {
        startActivity(UserActivity.getStartIntent(requireActivity(), networkEid, userEid))
    }

    private fun navigateToFilePreview(fileUrl: String, fileName: String, mimeType: String, networkEid: String) {
        startActivity(
            FilePreviewActivity.getStartIntent(
                requireContext(),
                fileUrl,
                fileName,
                mimeType,
                networkEid
            )
        )
    }

    /**
     * A state without DND data leaves the checkbox unchanged.
     */
    private fun onDndChanged(state: BannerUiState.DndUiState) {
        state.dnd?.let { updateDndView(it.dndEnabled) }
    }

    /**
     * Shared by the DND observer and the checkbox's own change callback.
     */
    private fun updateDndView(dndEnabled: Boolean) {
        val text = if (dndEnabled) {
            getString(R.string.DO_NOT_DISTURB_SHORT_ON)
        } else {
            getString(R.string.DO_NOT_DISTURB_SHORT_OFF)
        }

        binding.moreMenuHeader.dndStatusCheckBox.text = text
        // The listener is detached while isChecked is set, so a programmatic update does not
        // re-enter the debouncer and send the value back to the view model; it is reattached
        // afterwards.
        binding.moreMenuHeader.dndStatusCheckBox.setOnCheckedChangeListener(null)
        binding.moreMenuHeader.dndStatusCheckBox.isChecked = dndEnabled
        binding.moreMenuHeader.dndStatusCheckBox.setOnCheckedChangeListener(dndCheckedListener)
        // Presence is always drawn as Online, with only the DND flag varying.
        binding.moreMenuHeader.avatarView.updatePresenceState(Status.Online, dndEnabled)
    }

    /**
     * Public so the host can reapply the toolbar setup for this destination: empty title,
     * elevation 4, no FAB, and no up or search buttons. fragmentBridgeViewModel must already be
     * initialised.
     */
    fun onUpdateRequired() {
        val configuration = ActivityConfiguration(
            toolbarTitle = "",
            toolbarElevation = 4f,
            fabState = FabState.NONE,
            isUpButtonEnabled = false,
            isSearchButtonEnabled = false
        )
        fragmentBridgeViewModel.updateActivityConfiguration(
            destinationId = R.id.moreMenuScreen,
            activityConfiguration = configuration
        )
    }
}
