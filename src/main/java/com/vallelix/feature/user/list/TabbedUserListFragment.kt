/*
 * Hosts a tab strip and view pager of user lists, driven by an injected presenter through the
 * UserListContainerView callbacks. The presenter is given the NETWORK collection type in onAttach,
 * bound and initialized in onStart, and unbound in onStop. It then fills the pager via
 * configureLists, renames tabs and toggles the tab strip. Each toggle builds an
 * ActivityConfiguration from the last title received (elevation 4 when the tabs are hidden, 0 when
 * they are shown) and passes it to an activity-scoped FragmentBridgeViewModel. That view model
 * exists only when the host activity implements BridgeViewModel. Because of this, setTitle must
 * arrive before hideTabs or showTabs for the title to appear in the configuration.
 */
package com.vallelix.feature.user.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.fragments.ViewPagerAdapter
import com.vallelix.ui.view.FabState
import com.vallelix.usecase.GetUsersUseCase
import com.vallelix.util.NetworkColors
import com.vallelix.util.UiUtils
import com.vallelix.viewmodel.BridgeViewModel
import com.vallelix.viewmodel.FragmentBridgeViewModel

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import nl.vallelix.ritualsconnect.R

class TabbedUserListFragment : Fragment(), UserListContainerView {

    companion object {
        /**
         * Fully qualified class name, usable as a fragment tag.
         */
        @JvmField
        val FULL_TAG: String = TabbedUserListFragment::class.java.name
    }

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var presenter: UserListContainerPresenter

    private var adapter: ViewPagerAdapter? = null
    private var title: String? = null
    private var configuration: ActivityConfiguration? = null
    private var fragmentBridgeViewModel: FragmentBridgeViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.frament_tabbed_user_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Linking the tabs to the pager makes the tabs follow the pager adapter, so tabs appear
        // once configureLists installs an adapter.
        requireView().findViewById<TabLayout>(R.id.usersTabLayout).setupWithViewPager(requireView().findViewById(R.id.usersViewPager))

        val networkColors = NetworkColors.getInstance()
        initElementsWithThemeColors(networkColors)

        initViewModel()
    }

    override fun onAttach(context: Context) {
        // Injection has to happen before the presenter is used on the next lines. Otherwise the
        // lateinit property would not yet be set.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        presenter.setParameters(GetUsersUseCase.UsersCollectionType.NETWORK, null)
    }

    override fun onStart() {
        super.onStart()
        presenter.bindView(this)
        presenter.initialize()
    }

    override fun onStop() {
        super.onStop()
        // Unbinding in onStop mirrors the bind in onStart, so the presenter never calls back into
        // a stopped fragment.
        presenter.unbind()
    }

    override fun setTitle(title: String) {
        this.title = title
    }

    override fun hideTabs() {
        requireView().findViewById<TabLayout>(R.id.usersTabLayout).visibility = View.GONE
        createContainerConfiguration(4f)
        configuration?.let {
            fragmentBridgeViewModel?.updateActivityConfiguration(R.id.peopleScreen, it)
        }
    }

    override fun showTabs() {
        requireView().findViewById<TabLayout>(R.id.usersTabLayout).visibility = View.VISIBLE
        createContainerConfiguration(0f)
        configuration?.let {
            fragmentBridgeViewModel?.updateActivityConfiguration(R.id.peopleScreen, it)
        }
    }

    override fun configureLists(networkEid: String, tabDescriptors: List<TabDescriptor>) {
        // Each call replaces the adapter, rebuilding all tab pages from the new descriptors under
        // the child fragment manager.
        adapter = ViewPagerAdapter(childFragmentManager, ConfigureListsTabs(tabDescriptors, networkEid))
        requireView().findViewById<ViewPager>(R.id.usersViewPager).adapter = adapter
    }

    override fun updateTabTitle(index: Int, title: String) {
        // Out-of-range indexes are ignored. With three tabs, index 3 or -1 changes nothing.
        if (index >= 0) {
            val tabContainer = requireView().findViewById<TabLayout>(R.id.usersTabLayout)
            if (index < tabContainer.tabCount) {
                tabContainer.getTabAt(index)?.text = title
            }
        }
    }

    private fun initViewModel() {
        val activity = requireActivity()
        // The provider is scoped to the activity, so the bridge view model is shared with the
        // activity rather than owned by this fragment.
        val viewModelProvider = ViewModelProvider(activity, viewModelsFactory)

        if (activity is BridgeViewModel) {
            fragmentBridgeViewModel = viewModelProvider.get(FragmentBridgeViewModel::class.java)
        }
    }

    private fun initElementsWithThemeColors(networkColors: NetworkColors) {
        val fgColor = networkColors.toolbarFgColor
        requireView().findViewById<TabLayout>(R.id.usersTabLayout).setBackgroundColor(networkColors.toolbarBgColor)
        // The first argument is the unselected text colour and the second the selected one.
        // Selected tabs therefore use the toolbar foreground colour itself.
        requireView().findViewById<TabLayout>(R.id.usersTabLayout).setTabTextColors(UiUtils.getTabTextSelectedColor(fgColor), fgColor)
    }

    private fun createContainerConfiguration(elevation: Float) {
        // A missing title falls back to an empty string, for example when hideTabs arrives before
        // setTitle.
        configuration = ActivityConfiguration(title ?: "", elevation, FabState.NONE, false, true)
    }
}
