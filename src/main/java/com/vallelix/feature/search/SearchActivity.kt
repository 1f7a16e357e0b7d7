/*
 * Hosts a search screen whose list fragment and hint text are chosen by a SearchType carried in
 * the launching intent, which the companion's factory methods build. onCreate reads the extras,
 * adds the matching fragment once and ties the debouncer to the lifecycle. onCreateOptionsMenu
 * builds the SearchView and wires it to the view model. Typed text reaches SearchViewModel.search
 * through the debouncer, while submitted text reaches it at once. handleIntent copies the query of
 * an ACTION_SEARCH intent into the SearchView field.
 */
package com.vallelix.feature.search

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.file.list.FilesListFragment
import com.vallelix.feature.people.peoplelist.PeopleListFragment
import com.vallelix.feature.settings.notification.group.GroupNotificationSettingsFragment
import com.vallelix.feature.user.list.UserListFragment
import com.vallelix.ui.fragments.GroupsListFragment
import com.vallelix.ui.view.Debouncer
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivitySearchBinding
import com.vallelix.module.data.R as data_R

class SearchActivity : AppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var binding: ActivitySearchBinding
    private lateinit var searchViewModel: SearchViewModel
    private lateinit var searchType: SearchType
    private lateinit var searchView: SearchView

    /**
     * Collects fast keystrokes from onQueryTextChange and hands the query it releases to the view
     * model's search.
     */
    private val searchDebounce: Debouncer<String> = object : Debouncer<String>() {
        override fun onActivated(query: String?) {
            searchViewModel.search(query)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val toolbar: Toolbar = binding.toolbar
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar)

        searchViewModel = ViewModelProvider(this, viewModelFactory)
            .get(
                SearchViewModel::class.java
            )

        // A network id is required for every search type; without it the activity closes and the
        // rest of setup is skipped.
        val networkEid = intent?.getStringExtra(NETWORK_EID) ?: run {
            finish()
            return
        }

        val groupEid = intent?.getStringExtra(GROUP_EID)

        // A missing or absent type extra falls back to USERS, so a bare intent still opens a user
        // search.
        searchType = (intent?.getSerializableExtra(SEARCH_TYPE) as SearchType?)
            ?: SearchType.USERS

        // On recreation the fragment manager restores the earlier fragment itself, so replacing
        // only on first creation avoids stacking a second list.
        if (savedInstanceState == null) {
            val searchFragment: Fragment = when (searchType) {
                SearchType.USERS -> UserListFragment.getNetworkUsersInstance(networkEid)
                SearchType.PEOPLE_SEARCH -> PeopleListFragment.newInstance(groupEid)
                SearchType.GROUPS -> GroupsListFragment.ofSearch(networkEid)
                // FILES needs PARENT_FOLDER_EID, which getFilesSearchIntent always sets from its
                // non-null parameter; the other factory methods do not set it.
                SearchType.FILES -> FilesListFragment.newInstance(
                    intent.getStringExtra(PARENT_FOLDER_EID)!!,
                    true
                )
                SearchType.MY_GROUPS -> GroupNotificationSettingsFragment.ofSearchMyBasicGroups(
                    networkEid
                )
                SearchType.MY_BUSINESS_UNITS -> GroupNotificationSettingsFragment.ofSearchMyBusinessUnits(
                    networkEid
                )
                SearchType.MY_DEPARTMENTS -> GroupNotificationSettingsFragment.ofSearchMyDepartments(
                    networkEid
                )
            }

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.searchListFrameLayout, searchFragment)
                .commit()
        }

        // Get the intent, verify the action and get the query
        handleIntent(intent)

        // Registering the debouncer lets it react to the activity's lifecycle events, which the
        // Debouncer class handles.
        lifecycle.addObserver(searchDebounce)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_user_menu, menu)
        NetworkColorUtils.setMenuIconsTint(menu)
        val searchManager = this.getSystemService(SEARCH_SERVICE) as SearchManager
        searchView = menu.findItem(R.id.search).actionView as SearchView

        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.componentName))
        // Lifting the width cap lets the search field fill the whole toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        // Expanding and de-iconifying here opens the screen with the field already open, rather
        // than showing a search icon first.
        searchView.onActionViewExpanded()
        searchView.setIconifiedByDefault(true)
        searchView.isIconified = false

        val extras = intent.extras
        // Only getFilesSearchIntent can set SEARCH_HINT; all other types get their hint from the
        // type below. For example, GROUPS with no hint uses MENU_ITEM_GROUPS, which is then
        // formatted into SEARCH_IN_HINT.
        var hint = extras?.getString(SEARCH_HINT)
        if (hint == null) {
            // This when is used as an expression, so it must cover every SearchType; a new
            // constant must be added here and in onCreate.
            hint = when (searchType) {
                SearchType.USERS,
                SearchType.PEOPLE_SEARCH -> getString(R.string.MENU_ITEM_PERSONS)
                SearchType.GROUPS -> getString(R.string.MENU_ITEM_GROUPS)
                SearchType.FILES -> getString(R.string.MENU_ITEM_FILES)
                SearchType.MY_GROUPS -> getString(R.string.MENU_ITEM_GROUPS)
                SearchType.MY_BUSINESS_UNITS -> getString(R.string.NOTIFICATION_TITLE_business_unit)
                SearchType.MY_DEPARTMENTS -> getString(R.string.NOTIFICATION_TITLE_department)
            }
        }

        searchView.queryHint = getString(R.string.SEARCH_IN_HINT, hint)
        val params = searchView.findViewById<LinearLayout>(data_R.id.search_edit_frame).layoutParams as LinearLayout.LayoutParams
        // Clears the left margin of the SearchView's inner edit frame so the text lines up with
        // the toolbar edge.
        params.leftMargin = 0
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A submit skips the debouncer and searches at once.
                searchViewModel.search(query)
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                searchDebounce.debounce(query.toString())
                return true
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow hides the keyboard before closing, the same as onBackPressed.
        if (item.itemId == android.R.id.home) {
            UiUtils.hideSoftKeyboard(this)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A search intent delivered to the running instance replaces the field's text instead of
        // starting a new screen.
        handleIntent(intent)
    }

    override fun onBackPressed() {
        UiUtils.hideSoftKeyboard(this)
        super.onBackPressed()
    }

    private fun handleIntent(intent: Intent) {
        // Only ACTION_SEARCH intents carry SearchManager.QUERY; other intents leave the field
        // unchanged. Passing false fills the field without submitting it.
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            searchView.setQuery(query, false)
        }
    }

    /**
     * Each constant selects both the list fragment in onCreate and the default hint in
     * onCreateOptionsMenu.
     */
    enum class SearchType {
        USERS,
        GROUPS,
        FILES,
        MY_GROUPS,
        MY_BUSINESS_UNITS,
        MY_DEPARTMENTS,
        PEOPLE_SEARCH
    }

    companion object {
        /**
         * These are extra keys, shared only between the factory methods and the reads in onCreate
         * and onCreateOptionsMenu.
         */
        private const val NETWORK_EID = "NETWORK_EID"
        private const val GROUP_EID = "GROUP_EID"
        private const val SEARCH_TYPE = "SEARCH_TYPE"
        private const val PARENT_FOLDER_EID = "PARENT_FOLDER_EID"
        private const val SEARCH_HINT = "SEARCH_HINT"

        @JvmStatic
        fun getUserSearchIntent(context: Context, networkEid: String): Intent {
            return Intent(context, SearchActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(SEARCH_TYPE, SearchType.USERS)
        }

        @JvmStatic
        fun getPeopleSearchIntent(
            context: Context,
            networkEid: String,
            groupEid: String?
        ): Intent {
            return Intent(context, SearchActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(SEARCH_TYPE, SearchType.PEOPLE_SEARCH)
                .putExtra(GROUP_EID, groupEid)
        }

        @JvmStatic
        fun getGroupsSearchIntent(context: Context, networkEid: String): Intent {
            return Intent(context, SearchActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(SEARCH_TYPE, SearchType.GROUPS)
        }

        @JvmStatic
        fun getFilesSearchIntent(
            context: Context,
            networkEid: String,
            parentFolderEid: String,
            searchHint: String? = null
        ): Intent {
            return Intent(context, SearchActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(SEARCH_TYPE, SearchType.FILES)
                .putExtra(PARENT_FOLDER_EID, parentFolderEid)
                .putExtra(SEARCH_HINT, searchHint)
        }

        @JvmStatic
        fun getMyBasicGroupsSearchIntent(context: Context, networkEid: String): Intent {
            return Intent(context, SearchActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(SEARCH_TYPE, SearchType.MY_GROUPS)
        }

        @JvmStatic
        fun getMyBusinessUnitsSearchIntent(context: Context, networkEid: String): Intent {
            return Intent(context, SearchActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(SEARCH_TYPE, SearchType.MY_BUSINESS_UNITS)
        }

        @JvmStatic
        fun getMyDepartmentsSearchIntent(context: Context, networkEid: String): Intent {
            return Intent(context, SearchActivity::class.java)
                .putExtra(NETWORK_EID, networkEid)
                .putExtra(SEARCH_TYPE, SearchType.MY_DEPARTMENTS)
        }
    }
}
