/*
 * Lets the user tick tags in a searchable list and hands the chosen tag ids back to the launching
 * screen. onCreate reads the pre-selected ids and the clear-filters flag from the intent, wires
 * list toggles to SelectTagsViewModel and asks it to load the tags. Each SelectTagsState it emits
 * drives the progress bar, the list, the empty views and the clear button, and its selection is
 * mirrored in selectedTagEidList. Up navigation and back both go through setResultAndFinish, which
 * returns that selection and whether clear filters was clicked.
 */
package com.vallelix.feature.tasks.tags

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.TagsDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.ViewUtils
import com.vallelix.extensions.getColorCompat
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.DividerItemDecoration
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.NetworkColorUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlin.math.roundToInt
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.ActivitySelectTagsBinding
import nl.vallelix.vallelix.databinding.ViewMergedHorizontalProgressBarBinding

class SelectTagsActivity : AppCompatActivity(), Observer<SelectTagsState> {

    companion object {
        private const val PRE_SELECTED_TAG_EID_LIST = "PRE_SELECTED_TAG_EID_LIST"
        private const val SHOW_CLEAR_FILTERS_BUTTON = "SHOW_CLEAR_FILTERS_BUTTON"
        private const val SELECTED_TAG_EID_LIST = "SELECTED_TAG_EID_LIST"
        private const val HAS_CLEARED_FILTERS = "HAS_CLEARED_FILTERS"

        /**
         * A null preSelectedTagEidList is stored as a null extra, which onCreate turns into an
         * empty list.
         */
        fun newIntent(
            context: Context,
            preSelectedTagEidList: ArrayList<String>? = null,
            showClearFiltersButton: Boolean = false
        ) = Intent(context, SelectTagsActivity::class.java)
            .putExtra(PRE_SELECTED_TAG_EID_LIST, preSelectedTagEidList)
            .putExtra(SHOW_CLEAR_FILTERS_BUTTON, showClearFiltersButton)
    }

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private lateinit var viewModel: SelectTagsViewModel

    private lateinit var binding: ActivitySelectTagsBinding

    private var searchView: SearchView? = null

    /**
     * Copied from each emitted state, so finishing before the first state arrives returns an empty
     * list.
     */
    private var selectedTagEidList = emptyList<String>()

    private var preSelectedTagEidList = emptyList<String>()

    private var showClearFiltersButton = false

    // Flag to indicate that clear filters button has been clicked
    private var clearFiltersClicked = false

    private lateinit var progressBarBinding: ViewMergedHorizontalProgressBarBinding
    private val adapter = DelegatableAdapter()
    /**
     * Read only inside the posted layout callback, after the activity has its resources and
     * display metrics.
     */
    private val screenHeight: Int by lazy { resources.displayMetrics.heightPixels }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupViewModel, because viewModelsFactory is a lateinit field filled by
        // this injection.
        AndroidInjection.inject(this)
        binding = ActivitySelectTagsBinding.inflate(layoutInflater).also {
            progressBarBinding = ViewMergedHorizontalProgressBarBinding.bind(it.progressInclude.root)
        }
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        NetworkColorUtils.updateToolbarAndStatusBarColors(this, binding.toolbar)
        NetworkColorUtils.setDefaultProgressBarColor(progressBarBinding.horizontalProgressBar)
        // Both extras are read before setupView, which checks showClearFiltersButton to decide
        // whether to set up the button.
        preSelectedTagEidList = intent.getStringArrayListExtra(PRE_SELECTED_TAG_EID_LIST) ?: emptyList()
        showClearFiltersButton = intent.getBooleanExtra(SHOW_CLEAR_FILTERS_BUTTON, false)
        setupView()
        setupViewModel()
        // Called only after setupViewModel has assigned viewModel and started observing, so the
        // first loading state is rendered.
        viewModel.loadTagList(preSelectedTagEidList)
    }

    private fun setupView() {
        // The delegate reports each toggle with its new checked value; the view model updates the
        // selection and the row comes back through onChanged.
        adapter.addDelegate(TagsDelegate { tagEid, selected ->
            if (selected) {
                viewModel.selectTag(tagEid)
            } else {
                viewModel.unSelectTag(tagEid)
            }
        })
        binding.recyclerView.apply {
            val divider = DividerItemDecoration(this@SelectTagsActivity, com.vallelix.module.data.R.id.container)
            divider.divider?.setTint(this@SelectTagsActivity.getColorCompat(R.color.grey_600))
            addItemDecoration(divider)
            adapter = this@SelectTagsActivity.adapter
        }
        if (showClearFiltersButton) {
            setupClearFiltersButton()
        }
    }

    private fun setupClearFiltersButton() {
        // INVISIBLE rather than GONE keeps the button laid out, so its y position can be measured
        // in the posted block below.
        binding.btnClearFilters.btnClearFilters.visibility = View.INVISIBLE
        // Runs after layout. The bottom padding is the screen height minus the button's y, so the
        // last rows can scroll clear of the button. For example, with a screen of 2000 px and y =
        // 1800.4, the padding is 2000 - 1800 = 200 px.
        binding.btnClearFilters.btnClearFilters.post {
            binding.recyclerView.apply {
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    screenHeight - binding.btnClearFilters.btnClearFilters.y.roundToInt()
                )
            }
        }
        binding.btnClearFilters.btnClearFilters.setOnClickListener {
            // Once set, this stays true even if the user selects tags again, and it is returned as
            // HAS_CLEARED_FILTERS.
            clearFiltersClicked = true
            viewModel.clearSelection()
            logEvent("[TF] Clear Filters")
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(
            this,
            viewModelsFactory
        )[SelectTagsViewModel::class.java]
        viewModel.observeUiState(this, this)
    }

    override fun onChanged(state: SelectTagsState) {
        state ?: return
        progressBarBinding.horizontalProgressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        selectedTagEidList = state.selectedTagEidList
        // The button shows only when something is selected and the activity was opened with the
        // button enabled. Otherwise it stays INVISIBLE, so the padding measured against it still
        // fits.
        binding.btnClearFilters.btnClearFilters.visibility =
            if (state.selectedTagEidList.isNotEmpty() && showClearFiltersButton) View.VISIBLE else View.INVISIBLE
        // The diff compares the adapter's current items with the new ones, so only changed rows
        // are rebound.
        adapter.setItemsWithDiffs(state.items, CommonDiffUtilCallback(adapter.items, state.items))

        // The search-empty animation is shown only when a non-empty query matches nothing. Before
        // the menu exists, searchView is null, isNullOrEmpty is true, and the animation is hidden.
        if (state.items.isEmpty() && !searchView?.query.isNullOrEmpty()) {
            showEmptySearchViewAnimation()
        } else {
            hideEmptySearchViewAnimation()
        }

        // With no searchView yet, this is false, so the general empty view stays hidden until the
        // search menu has been created.
        val isQueryEmpty = searchView?.query?.isEmpty() == true
        binding.groupEmptyView.visibility =
            if (state.items.isEmpty() && isQueryEmpty && !state.isLoading) View.VISIBLE else View.GONE
        state.error[state]?.let { ErrorHandler.handleError(this, it) }
    }

    private fun showEmptySearchViewAnimation() {
        binding.groupSearchEmptyView.visibility = View.VISIBLE
        // onChanged calls this on every matching state, so the check avoids restarting an
        // animation that is already playing.
        if (binding.emptySearchLottieAnimationView.isAnimating) return
        ViewUtils.setUpAnimationLoopingAtEnd(binding.emptySearchLottieAnimationView)
        binding.emptySearchLottieAnimationView.playAnimation()
    }

    private fun hideEmptySearchViewAnimation() {
        binding.groupSearchEmptyView.visibility = View.INVISIBLE
        binding.emptySearchLottieAnimationView.removeAllAnimatorListeners()
        binding.emptySearchLottieAnimationView.cancelAnimation()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // This is the only place searchView is assigned. onChanged reads it and tolerates null
        // before this point.
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView?.let {
            // Removes the width cap so the expanded search field can span the toolbar.
            it.maxWidth = Integer.MAX_VALUE
            it.setIconifiedByDefault(true)
            (it.findViewById<LinearLayout>(com.vallelix.module.data.R.id.search_edit_frame).layoutParams as LinearLayout.LayoutParams).leftMargin = 0
            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submit and every text change both send the query to the view model; returning
                // true marks the event as handled.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    viewModel.searchTags(query)
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    viewModel.searchTags(newText)
                    return true
                }
            })
            // Search is logged to analytics only when the activity was opened in clear-filters
            // mode.
            it.setOnSearchClickListener {
                if (showClearFiltersButton) {
                    logEvent("[TF] Search Tag List")
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation is handled like back, so it also returns the current selection.
            android.R.id.home -> {
                setResultAndFinish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        setResultAndFinish()
    }

    private fun setResultAndFinish() {
        Intent().apply {
            // The selection is wrapped in a new ArrayList, and clearFiltersClicked is sent
            // alongside it.
            putExtra(SELECTED_TAG_EID_LIST, ArrayList(selectedTagEidList))
            putExtra(HAS_CLEARED_FILTERS, clearFiltersClicked)
            // The result is set before finish so it is delivered to the launching screen.
            setResult(Activity.RESULT_OK, this)
            finish()
        }
    }

    private fun logEvent(event: String) {
        analyticsWrapper.logEvent(Event.SimpleEvent(event))
    }
}
