/*
 * Hosts global search: the toolbar SearchView feeds typed or submitted text into
 * GlobalSearchResultsViewModel, and GlobalSearchResultsFragment shows the results. Typing passes
 * through queryDebouncer, which either changes the query or resets it with submitQuery(null).
 * Pressing search logs an analytics event and submits the query directly. The activity also
 * observes the view model's state and hands any navigation target to SearchNavigationHandler with
 * the stored network eid. The typed query is saved on recreation and reapplied when the options
 * menu rebuilds the SearchView.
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
import com.vallelix.feature.search.global.results.GlobalSearchResultsFragment
import com.vallelix.feature.search.global.results.GlobalSearchResultsState
import com.vallelix.feature.search.global.results.GlobalSearchResultsViewModel
import com.vallelix.ui.view.Debouncer
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.UiUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivityGlobalSearchBinding

class GlobalSearchActivity : AppCompatActivity(), Observer<GlobalSearchResultsState> {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var sharedStorageUtils: SharedStorageUtils
    @Inject lateinit var analyticsWrapper: AnalyticsWrapper
    @Inject lateinit var searchNavigationHandler: SearchNavigationHandler

    private lateinit var globalSearchResultsViewModel: GlobalSearchResultsViewModel

    /**
     * Debounced text of "" (for example, after clearing "ab") resets the results with
     * submitQuery(null), while any non-empty text goes to changeQuery.
     */
    private val queryDebouncer = Debouncer<String>(onDebounced = {
        if (it.isNotEmpty()) {
            globalSearchResultsViewModel.changeQuery(it)
        } else {
            globalSearchResultsViewModel.submitQuery(null)
        }
    })

    private lateinit var searchView: SearchView
    /**
     * Filled in onRestoreInstanceState and read in onCreateOptionsMenu, where the SearchView is
     * rebuilt with it.
     */
    private var restoredQuery: String? = null

    private lateinit var networkEid: String
    private lateinit var binding: ActivityGlobalSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before restored
        // fragments can use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityGlobalSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val toolbar = binding.toolbar
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // Requires a network eid to be stored already; the !! throws if it is null.
        networkEid = sharedStorageUtils.networkEid!!

        globalSearchResultsViewModel =
            ViewModelProvider(this, viewModelFactory)[GlobalSearchResultsViewModel::class.java]

        // On recreation the fragment manager restores the existing results fragment, so the
        // initial reset and replace run only on first creation to avoid a duplicate fragment.
        if (savedInstanceState == null) {
            globalSearchResultsViewModel.submitQuery(null)
            val globalSearchResultsFragment = GlobalSearchResultsFragment.newInstance()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.globalSearchFrameLayout, globalSearchResultsFragment)
                .commit()
        }

        handleIntent(intent)
        globalSearchResultsViewModel.observeUiState(this, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_global_search, menu)
        NetworkColorUtils.setMenuIconsTint(menu)

        // searchView is first assigned here, so anything touching it must run after the menu is
        // created.
        searchView = menu.findItem(R.id.search).actionView as SearchView
        val searchManager =
            getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(componentName)
        )
        // An unbounded maxWidth lets the field span the whole toolbar, and setting isIconified to
        // false keeps it expanded.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.onActionViewExpanded()
        searchView.setIconifiedByDefault(true)
        searchView.isIconified = false
        searchView.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchView.queryHint = getString(R.string.SEARCH_PLACEHOLDER)

        val textFrameLayoutParams =
            searchView.findViewById<LinearLayout>(com.vallelix.module.data.R.id.search_edit_frame).layoutParams as LinearLayout.LayoutParams
        // A zero left margin removes the inset before the text field.
        textFrameLayoutParams.leftMargin = 0

        searchView.setQuery(restoredQuery, false)

        // A restored non-blank query is submitted at once instead of waiting for the debouncer.
        if (!restoredQuery.isNullOrBlank()) {
            UiUtils.hideSoftKeyboard(this, searchView)
            globalSearchResultsViewModel.submitQuery(restoredQuery)
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query is logged as an empty keyword string.
                analyticsWrapper.logEvent(
                    Event.SimpleEvent(
                        "Execute search",
                        mapOf("Query keywords" to (query ?: ""))
                    )
                )
                globalSearchResultsViewModel.submitQuery(query)
                UiUtils.hideSoftKeyboard(this@GlobalSearchActivity)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null change is treated as "", which the debouncer turns into a reset.
                queryDebouncer.debounce(newText ?: "")
                return true
            }
        })
        return true
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // The key must match the one read in onRestoreInstanceState.
        savedInstanceState.putString("search_key", searchView.query.toString())
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoredQuery = savedInstanceState.getString("search_key")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this newer search intent.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onBackPressed() {
        UiUtils.hideSoftKeyboard(this)
        super.onBackPressed()
    }

    override fun onChanged(t: GlobalSearchResultsState) {
        t ?: return
        // Only a non-null result of navigateTo.get(t) triggers navigation.
        t.navigateTo.get(t)?.let {
            searchNavigationHandler.handleNavigation(it, networkEid, this)
        }
    }

    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            // Passing true submits the query, which triggers onQueryTextSubmit once the listener
            // is set.
            searchView.setQuery(query, true)
            UiUtils.hideSoftKeyboard(this)
        }
    }

    companion object {

        private val TAG = GlobalSearchActivity::class.java.simpleName

        @JvmStatic
        fun getIntent(context: Context) = Intent(context, GlobalSearchActivity::class.java)
    }
}
