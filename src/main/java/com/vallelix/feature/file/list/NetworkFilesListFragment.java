/*
 * Shows a network's files in a tabbed pager: a recent-files tab and, when a root folder id is
 * known, a second tab for that folder. onViewCreated injects dependencies, then takes the root
 * folder from the "ROOT_FOLDER_EID" argument or, failing that, from the stored network record. It
 * then builds the pager adapter; the tab count and the tab strip's visibility both follow
 * isRootFolderValid. The search menu action reads the pager's current page to choose which folder
 * id to pass to the search screen, and the toolbar setup is sent through FragmentBridgeViewModel
 * when the host activity implements BridgeViewModel.
 */
package com.vallelix.feature.file.list;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.storage.IDBHandler;
import com.vallelix.ui.activities.ActivityConfiguration;
import com.vallelix.ui.fragments.ViewPagerAdapter;
import com.vallelix.ui.view.FabState;
import com.vallelix.util.NetworkColors;
import com.vallelix.util.SharedStorageUtils;
import com.vallelix.util.UiUtils;
import com.vallelix.viewmodel.BridgeViewModel;
import com.vallelix.viewmodel.FragmentBridgeViewModel;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

import nl.vallelix.ritualsconnect.R;

public class NetworkFilesListFragment extends Fragment {
    public static final String FULL_TAG = NetworkFilesListFragment.class.getName();

    /**
     * Used only when a root folder is known; otherwise the delegate reports a single page, the
     * recent-files one.
     */
    private static final int TAB_COUNT = 2;
    private static final int RECENT_FILES_TAB_INDEX = 0;

    @Inject
    SharedStorageUtils sharedStorageUtils;
    @Inject IDBHandler dbHandler;
    @Inject ViewModelProvider.Factory viewModelsFactory;

    private String networkEid;
    private String rootFolderEid;

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;

    private FragmentBridgeViewModel fragmentBridgeViewModel;

    public NetworkFilesListFragment() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_files_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection runs here, so every injected field is still null before this line; all the
        // steps below read those fields.
        AndroidSupportInjection.inject(this);
        setHasOptionsMenu(true);
        networkEid = sharedStorageUtils.getNetworkEid();
        // An explicit argument wins even when its value is null or empty; the network record is
        // consulted only when the key is absent. If neither source yields a value, rootFolderEid
        // stays null and only the recent-files page is shown.
        if (getArguments() != null && getArguments().containsKey("ROOT_FOLDER_EID")) {
            rootFolderEid = getArguments().getString("ROOT_FOLDER_EID");
        } else if (networkEid != null) {
            NetworkResponse network = dbHandler.getNetwork(networkEid);
            if (network != null) {
                rootFolderEid = network.getRootFolderEid();
            }
        }

        // Must run before the end of this method, which reads fragmentBridgeViewModel to push the
        // toolbar configuration.
        initViewModel();
        viewPager = view.findViewById(R.id.network_file_list_pager);
        tabLayout = view.findViewById(R.id.network_file_list_tabs);

        // Child pages go through the child fragment manager, so they are tied to this fragment
        // rather than to the activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), new ViewPagerAdapter.ViewPagerDelegate() {
            @Override
            public int getCount() {
                // Example: with rootFolderEid null or "", the count is 1 and position 1, the
                // folder tab, is never created.
                return isRootFolderValid() ? TAB_COUNT : 1;
            }

            @Override
            public Fragment createFragment(int position) {
                String folderEid;
                if (position == RECENT_FILES_TAB_INDEX) {
                    // Same literal as in onOptionsItemSelected; both places must change together
                    // or search and listing will disagree on the recent-files id.
                    folderEid = "recent_files";
                } else {
                    folderEid = rootFolderEid;
                }
                return FilesListFragment.newInstance(folderEid, false);
            }

            @Override
            public String getName(int position) {
                if (position == RECENT_FILES_TAB_INDEX) {
                    return getString(R.string.FILE_VIEWER_RECENT_TITLE);
                } else {
                    return getString(R.string.FILE_VIEWER_NETWORK_TITLE);
                }
            }
        });

        viewPager.setAdapter(adapter);
        // The tabs are built from the adapter's names; updateTabsVisibility then hides the whole
        // strip when there is only one page, since a single tab adds nothing.
        tabLayout.setupWithViewPager(viewPager);
        updateTabsVisibility();

        NetworkColors networkColors = NetworkColors.getInstance();
        initElementsWithThemeColors(tabLayout, networkColors);

        // Null unless the host activity implements BridgeViewModel, in which case the
        // configuration update is skipped.
        if (fragmentBridgeViewModel != null) {
            fragmentBridgeViewModel.updateActivityConfiguration(R.id.filesScreen, getActivityConfiguration());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            String selectedFolderEid;
            // Page 0 maps to recent files and any other page to the root folder, mirroring
            // createFragment; with no valid root folder only page 0 exists.
            if (viewPager.getCurrentItem() == RECENT_FILES_TAB_INDEX) {
                selectedFolderEid = "recent_files";
            } else {
                selectedFolderEid = rootFolderEid;
            }
            startActivity(SearchActivity.getFilesSearchIntent(requireActivity(), networkEid, selectedFolderEid, null));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViewModel() {
        // Scoped to the activity, so this fragment gets the same FragmentBridgeViewModel instance
        // as the activity and other fragments using that owner.
        ViewModelProvider provider = new ViewModelProvider(requireActivity(), viewModelsFactory);
        if (requireActivity() instanceof BridgeViewModel) {
            fragmentBridgeViewModel = provider.get(FragmentBridgeViewModel.class);
        }
    }

    private void initElementsWithThemeColors(@NonNull TabLayout tabLayout, @NonNull NetworkColors networkColors) {
        int fgColor = networkColors.getToolbarFgColor();
        tabLayout.setBackgroundColor(networkColors.getToolbarBgColor());
        // setTabTextColors takes the normal colour first and the selected colour second: selected
        // tabs use the toolbar foreground, and unselected tabs use a colour UiUtils derives from
        // it.
        int normalColor = UiUtils.getTabTextSelectedColor(fgColor);
        tabLayout.setTabTextColors(normalColor, fgColor);
    }

    private void updateTabsVisibility() {
        tabLayout.setVisibility(isRootFolderValid() ? View.VISIBLE : View.GONE);
    }

    private boolean isRootFolderValid() {
        // Null and the empty string both count as no root folder.
        return !TextUtils.isEmpty(rootFolderEid);
    }

    private ActivityConfiguration getActivityConfiguration() {
        // Built fresh on each call, with the localized files menu label as its title.
        return new ActivityConfiguration(getString(R.string.MENU_ITEM_FILES), 0f, FabState.NONE.INSTANCE, false, true);
    }
}
