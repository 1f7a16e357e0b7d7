/*
 * Shows group lists in one or two swipeable tabs, picking the lists from a list type argument and
 * the network's permissions. onAttach runs first: it injects dependencies, reads the network id
 * and list type, chooses between one tab and two, and caches the business unit and department
 * labels. onViewCreated then binds the tab strip to the pager and installs an adapter whose
 * delegate maps each position to a list fragment and a title. It also applies the network's
 * toolbar colors and sends a title and elevation to the host activity through an activity-scoped
 * bridge view model.
 */
package com.vallelix.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallelix.feature.search.SearchActivity;
import com.vallelix.module.data.model.api.response.GroupTypeResponse;
import com.vallelix.storage.IDBHandler;
import com.vallelix.ui.activities.ActivityConfiguration;
import com.vallelix.ui.view.FabState;
import com.vallelix.usecase.StringProvider;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.util.UiUtils;
import com.vallelix.viewmodel.BridgeViewModel;
import com.vallelix.viewmodel.FragmentBridgeViewModel;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

import nl.vallelix.ritualsconnect.R;

@SuppressLint("NonConstantResourceId")
public class TabbedGroupListFragment extends Fragment {

    /**
     * Tab count for users who may access network groups; external users get 1 instead, through
     * pageCount.
     */
    private static final int PAGE_COUNT = 2;

    private ViewPager groupsPager;
    private TabLayout groupTabs;

    private static final int PAGE_MY_GROUPS = 0;
    /**
     * Read by the adapter delegate's getCount, so onAttach must set it before configurePager runs
     * in onViewCreated.
     */
    private int pageCount = PAGE_COUNT;
    private boolean isSingleTab;

    private ViewPagerAdapter adapter;
    private FragmentBridgeViewModel fragmentBridgeViewModel;

    /**
     * Compared against "basic" and "organization"; createContainerConfiguration calls equals on
     * it, so it must not be null by then.
     */
    private String groupListType;
    /**
     * Names of the stored group types with ids business_unit and department. They stay null when
     * no such type exists, and they only feed the organization tab titles.
     */
    private String businessUnitLabel;
    private String departmentLabel;
    private String networkEid;
    private boolean isExternalUser;

    @Inject
    SharedStorageUtils sharedStorageUtils;
    @Inject
    IDBHandler dbHandler;
    @Inject
    StringProvider stringProvider;

    @Inject
    ViewModelProvider.Factory viewModelsFactory;

    public TabbedGroupListFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_list_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Done first so that fragmentBridgeViewModel is ready when createContainerConfiguration
        // runs at the end of this method.
        initViewModel();

        setHasOptionsMenu(true);
        groupTabs = view.findViewById(R.id.groups_tab_layout);
        groupsPager = view.findViewById(R.id.groups_view_pager);

        groupTabs.setupWithViewPager(groupsPager);
        groupTabs.setVisibility(isSingleTab ? View.GONE : View.VISIBLE);

        configurePager(networkEid, groupListType);
        initElementsWithThemeColors(NetworkColors.getInstance());
        createContainerConfiguration();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection has to come before the reads of sharedStorageUtils and dbHandler below.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);

        networkEid = sharedStorageUtils.getNetworkEid();
        // getArguments() is not null-checked, so the fragment needs arguments that hold the list
        // type.
        groupListType = getArguments().getString(getString(R.string.NAV_ARG_GROUP_LIST_TYPE));
        //external users have only one tab
        isExternalUser = !dbHandler.getNetwork(networkEid).hasPermission("access_network_groups");
        // This one flag drives two things: the pager shrinks to one page, and the first basic page
        // lists all of the user's groups instead of only the basic ones.
        isSingleTab = isExternalUser;
        pageCount = isExternalUser ? 1 : PAGE_COUNT;

        // If two group types share an id, the later one's name is kept.
        for (GroupTypeResponse groupType : dbHandler.getGroupTypes(networkEid)) {
            if (groupType.getId().equals("business_unit")) {
                businessUnitLabel = groupType.getName();
            } else if (groupType.getId().equals("department")) {
                departmentLabel = groupType.getName();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(SearchActivity.getGroupsSearchIntent(requireActivity(), networkEid));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The title is the groups string for basic lists and the organization string otherwise. The
     * elevation is 4 when the tab strip is hidden and 0 when the tab strip is shown.
     */
    private void createContainerConfiguration() {
        boolean isBasicGroups = groupListType.equals("basic");

        String title = getString(isBasicGroups ? R.string.MENU_ITEM_GROUPS : R.string.MENU_ITEM_ORGANIZATION);
        float elevation = isSingleTab ? 4f : 0f;

        ActivityConfiguration configuration = new ActivityConfiguration(title, elevation, FabState.NONE.INSTANCE, false, true);

        // Null when the host activity is not a BridgeViewModel; the configuration is then built
        // but never sent.
        if (fragmentBridgeViewModel != null) {
            fragmentBridgeViewModel.updateActivityConfiguration(isBasicGroups ? R.id.groupsScreen : R.id.organizationScreen, configuration);
        }
    }

    private void initElementsWithThemeColors(NetworkColors networkColors) {
        int fgColor = networkColors.getToolbarFgColor();

        //tab layout
        groupTabs.setBackgroundColor(networkColors.getToolbarBgColor());
        // setTabTextColors takes the unselected color first. So unselected tabs get the color from
        // getTabTextSelectedColor, and the selected tab gets the plain foreground color.
        groupTabs.setTabTextColors(UiUtils.getTabTextSelectedColor(fgColor), fgColor);
    }

    private void configurePager(String networkEid, String listType) {
        // The delegate reads pageCount and isExternalUser from the fields on each call, while
        // networkEid and listType are fixed when the adapter is created.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), new ViewPagerAdapter.ViewPagerDelegate() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Any type other than "organization", unknown values included, yields the basic
                // pages.
                switch (listType) {
                    case "basic":
                        return createBasicGroupFragment(networkEid, position, isExternalUser);
                    case "organization":
                        return createEnterpriseGroupFragment(networkEid, position);
                    default:
                        return createBasicGroupFragment(networkEid, position, isExternalUser);
                }
            }

            @NonNull
            @Override
            public String getName(int position) {
                return getTabName(listType, position);
            }
        });

        groupsPager.setAdapter(adapter);
    }

    /**
     * Position 0 is the user's own groups; every other position is the whole network's list. With
     * pageCount at 1, external users only reach position 0.
     */
    private Fragment createBasicGroupFragment(String networkEid, int position, boolean isExternalUser) {
        switch (position) {
            case PAGE_MY_GROUPS:
                return isExternalUser ? GroupsListFragment.ofMyGroups(networkEid) : GroupsListFragment.ofMyBasicGroups(networkEid);
            default:
                return GroupsListFragment.ofNetwork(networkEid);
        }
    }

    private Fragment createEnterpriseGroupFragment(String networkEid, int position) {
        switch (position) {
            case PAGE_MY_GROUPS:
                return GroupsListFragment.ofMyEnterpriseGroups(networkEid);
            default:
                return GroupsListFragment.ofMyEnterpriseTeams(networkEid);
        }
    }

    /**
     * Organization titles come from the cached labels, which may be null. All other types use the
     * my-segment and all-segment strings.
     */
    private String getTabName(String listType, int pagePosition) {
        switch (listType) {
            case "organization":
                return pagePosition == PAGE_MY_GROUPS ?
                        stringProvider.getMyOrganizationLabel(businessUnitLabel) :
                        stringProvider.getMyOrganizationLabel(departmentLabel);
            default:
                return pagePosition == PAGE_MY_GROUPS ?
                        getString(R.string.GROUP_SEARCH_MY_SEGMENT) :
                        getString(R.string.GROUP_SEARCH_ALL_SEGMENT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViewModel() {
        // Using the activity as owner shares the FragmentBridgeViewModel with anything else that
        // asks the same activity for it.
        ViewModelProvider provider = new ViewModelProvider(requireActivity(), viewModelsFactory);

        if (requireActivity() instanceof BridgeViewModel) {
            fragmentBridgeViewModel = provider.get(FragmentBridgeViewModel.class);
        }
    }
}
