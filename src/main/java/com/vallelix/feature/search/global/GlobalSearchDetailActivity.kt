/*
 * Runs a search screen for one search item type and passes query text to a drilldown view model.
 * The screen shows a drilldown fragment for that type. onCreate reads the type and the first query
 * from the extras that getIntent sets. On a fresh start it submits that query and adds the
 * fragment, then observes the view model's state. The toolbar search view, built in
 * onCreateOptionsMenu, re-submits the restored query and sends later submits and clears to the
 * same view model. A destination carried by an emitted state goes to the navigation handler
 * together with the network id.
 */
package com.vallelix.feature.search.global

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.search.global.drilldown.GlobalSearchDrilldownFragment
import com.vallelix.feature.search.global.drilldown.GlobalSearchDrilldownState
import com.vallelix.feature.search.global.drilldown.GlobalSearchDrilldownViewModel
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityGlobalSearchBinding

class GlobalSearchDetailActivity :
    AppCompatActivity(),
    Observer<GlobalSearchDrilldownState> {
    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var searchNavigationHandler: SearchNavigationHandler

    companion object {
        private val TAG: String = GlobalSearchDetailActivity::class.java.simpleName

        /**
         * The extra keys here must match the ones onCreate reads back, "searchType" and
         * "searchQuery". The type is stored as a Serializable extra.
         */
        @JvmStatic
        fun getIntent(
            context: Context,
            type: SearchItemUiModel.SearchItemType,
            query: String,
        ): Intent =
            Intent(context, GlobalSearchDetailActivity::class.java)
                .putExtra("searchType", type)
                .putExtra("searchQuery", query)
    }

    private lateinit var searchView: SearchView
    private lateinit var binding: ActivityGlobalSearchBinding
    private lateinit var globalSearchDrilldownViewModel: GlobalSearchDrilldownViewModel
    /**
     * Starts as the query from the intent and is replaced by the text saved under "search_key"
     * when state is restored. It is later written into the search view when the menu is built.
     */
    private var restoredQuery: String? = null
    private lateinit var searchItemType: SearchItemUiModel.SearchItemType
    private lateinit var networkEid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityGlobalSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // The !! throws if no network id is stored. The id is kept only to pass along with
        // navigation destinations in onChanged.
        networkEid = sharedStorageUtils.getNetworkEid()!!
        searchItemType =
            intent.getSerializableExtra("searchType") as SearchItemUiModel.SearchItemType
        restoredQuery = intent.getStringExtra("searchQuery")

        globalSearchDrilldownViewModel =
            ViewModelProvider(this, viewModelFactory)
                .get(GlobalSearchDrilldownViewModel::class.java)

        // This runs only on a first creation. After recreation the fragment manager restores the
        // fragment and the view model keeps its state, so it is not submitted or added again.
        if (savedInstanceState == null) {
            globalSearchDrilldownViewModel.submitQuery(restoredQuery)
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.globalSearchFrameLayout,
                    GlobalSearchDrilldownFragment.newInstance(searchItemType),
                ).commit()
        }

        handleIntent(getIntent())
        globalSearchDrilldownViewModel.observeUiState(this, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_global_search, menu)
        NetworkColorUtils.setMenuIconsTint(menu)

        val searchItem = menu.findItem(R.id.search)
        searchView = searchItem.actionView as SearchView
        val goSearch = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(goSearch.getSearchableInfo(componentName))
        // Int.MAX_VALUE lets the expanded search view stretch across the whole toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
        // Expanding the view and clearing iconified opens the text field right away instead of
        // showing only the search icon.
        searchView.onActionViewExpanded()
        searchView.setIconifiedByDefault(true)
        searchView.isIconified = false
        searchView.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchView.queryHint = this.getString(R.string.SEARCH_PLACEHOLDER)
        val searchPlate =
            searchView.findViewById<LinearLayout>(com.vallelix.module.data.R.id.search_edit_frame)
        val params = searchPlate.layoutParams as LinearLayout.LayoutParams
        // Sets the left margin of the search edit frame to zero.
        params.leftMargin = 0

        // Passing false fills the field without firing a submit. The listener is attached only
        // afterwards, so a non-blank query is submitted to the view model directly.
        searchView.setQuery(restoredQuery, false)
        if (!restoredQuery.isNullOrBlank()) {
            globalSearchDrilldownViewModel.submitQuery(restoredQuery)
            UiUtils.hideSoftKeyboard(this@GlobalSearchDetailActivity, searchView)
        }

        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                analyticsWrapper.logEvent(
                    Event.SimpleEvent(
                        "Execute search",
                        mapOf("Query keywords" to (query ?: "")),
                    ),
                )
                globalSearchDrilldownViewModel.submitQuery(query)
                UiUtils.hideSoftKeyboard(this@GlobalSearchDetailActivity)
                return true
            }

            // Blank text clears the results by submitting null. Returning false for other text
            // lets the search view handle it, so typing alone never submits a query.
            override fun onQueryTextChange(query: String?): Boolean {
                if (query.isNullOrBlank()) {
                    globalSearchDrilldownViewModel.submitQuery(null)
                    return true
                }
                return false
            }
        })

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current search text under the key that onRestoreInstanceState reads back into
        // restoredQuery.
        outState.putString("search_key", searchView.query.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoredQuery = savedInstanceState.getString("search_key")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newest intent.
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * Acts only on ACTION_SEARCH. setQuery with submit true fires onQueryTextSubmit, which logs
     * the analytics event and submits the query.
     */
    private fun handleIntent(intent: Intent) {
        val query: String?
        if (Intent.ACTION_SEARCH == intent.action) {
            query = intent.getStringExtra(SearchManager.QUERY)
            searchView.setQuery(query, true)
            UiUtils.hideSoftKeyboard(this@GlobalSearchDetailActivity)
        }
    }

    override fun onBackPressed() {
        UiUtils.hideSoftKeyboard(this)
        super.onBackPressed()
    }

    override fun onChanged(state: GlobalSearchDrilldownState) {
        state ?: return
        // Navigates only when the state yields a non-null destination from navigateTo.
        state.navigateTo.get(state)?.let { destination ->
            searchNavigationHandler.handleNavigation(destination, networkEid, this)
        }
    }
}
