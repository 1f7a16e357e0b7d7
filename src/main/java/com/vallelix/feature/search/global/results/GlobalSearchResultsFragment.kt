/*
 * Shows the global search results screen: a list of suggestions, results and section titles,
 * filter chips, and states for loading, error, initial and empty results. On view creation it
 * injects dependencies, builds a delegate-based adapter and gets the activity-scoped
 * GlobalSearchResultsViewModel. It then loads and subscribes with the stored network EID and
 * observes UI state. Each state emission flows through onChanged, which diffs the list, rebuilds
 * the chips, picks which layout is visible, and handles scroll, snackbar and permission requests.
 * Clicks on list rows and chips log an analytics event and then call back into the view model.
 */
package com.vallelix.feature.search.global.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setUpAnimationLoopingAtEnd
import com.vallelix.extensions.tintBackgroundColor
import com.vallelix.extensions.tintTextColor
import com.vallelix.extensions.visible
import com.vallelix.feature.search.global.FilterPillUiModel
import com.vallelix.feature.search.global.SearchScrollContext
import com.vallelix.feature.search.global.SearchTitleSectionUiModel
import com.vallelix.feature.search.global.SearchUiModel
import com.vallelix.feature.search.global.adapter.GlobalSearchDiffUtilCallback
import com.vallelix.feature.search.global.adapter.GlobalSearchFeedbackDelegate
import com.vallelix.feature.search.global.adapter.GlobalSearchItemDelegate
import com.vallelix.feature.search.global.adapter.GlobalSearchShowAllDelegate
import com.vallelix.feature.search.global.adapter.GlobalSearchTitleSectionDelegate
import com.vallelix.feature.search.global.adapter.SearchSuggestionItemDelegate
import com.vallelix.feature.search.global.adapter.SearchSuggestionQueryHeaderDelegate
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.Logger
import com.vallelix.util.NetworkColors
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentGlobalSearchResultsBinding

class GlobalSearchResultsFragment : Fragment(), Observer<GlobalSearchResultsState> {

    companion object {
        val TAG = GlobalSearchResultsFragment::class.java.simpleName

        fun newInstance() = GlobalSearchResultsFragment()
    }

    /**
     * These three fields are filled by AndroidSupportInjection in onViewCreated, so reading them
     * before that call throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var sharedStorageUtils: SharedStorageUtils
    @Inject lateinit var analyticsWrapper: AnalyticsWrapper
    private lateinit var viewModel: GlobalSearchResultsViewModel
    private lateinit var resultAdapter: DelegatableAdapter
    /**
     * Read once in onViewCreated and reused for load, subscribe, retry and every navigateToDetail
     * call.
     */
    private lateinit var networkEid: String

    private lateinit var layoutManager: LinearLayoutManager

    // Snaps the target item to the top of the list when scrolling
    private val smoothScroller by lazy {
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
    }

    private val binding by ViewBindingDelegate(FragmentGlobalSearchResultsBinding::inflate)
    /**
     * The bar sits inside an included layout, so the getter reaches through the binding each time
     * it is read.
     */
    private val horizontalProgressBar: ProgressBar
        get() = binding.horizontalProgressBar.horizontalProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onViewCreated(view, savedInstanceState)
        // A network EID must already be stored; a null value throws a NullPointerException here
        // and the screen cannot open.
        networkEid = sharedStorageUtils.getNetworkEid()!!

        layoutManager = LinearLayoutManager(context)
        binding.searchResultsRecyclerView.layoutManager = layoutManager
        resultAdapter = DelegatableAdapter().apply {
            addDelegate(GlobalSearchFeedbackDelegate { viewModel.navigateToFeedback() })
            // The delegate supplies the row's rank, which is logged as a string next to the
            // suggestion type before navigating.
            addDelegate(SearchSuggestionItemDelegate { searchSuggestionUiModel, rank ->
                analyticsWrapper.logEvent(
                    Event.SimpleEvent(
                        "Click on a suggestion",
                        mapOf(
                            "Suggestion type" to searchSuggestionUiModel.searchItemType.toOriginalName(),
                            "Suggestion rank" to rank.toString()
                        )
                    )
                )
                viewModel.navigateToDetail(searchSuggestionUiModel, networkEid)
            })
            // Tapping a suggested query logs it as an executed search and submits it as the new
            // query.
            addDelegate(SearchSuggestionQueryHeaderDelegate { suggestedQuery ->
                analyticsWrapper.logEvent(
                    Event.SimpleEvent("Execute search", mapOf("Query keywords" to suggestedQuery))
                )
                viewModel.submitQuery(suggestedQuery)
            })
            addDelegate(GlobalSearchTitleSectionDelegate())
            // The search result's target EID and rank are logged, then detail navigation uses the
            // same network EID as suggestions.
            addDelegate(GlobalSearchItemDelegate { searchItem, rank ->
                analyticsWrapper.logEvent(
                    Event.SimpleEvent(
                        "Go to a search result",
                        mapOf(
                            "Result rank in list" to rank.toString(),
                            "Result/Content EID" to searchItem.targetEid
                        )
                    )
                )
                viewModel.navigateToDetail(searchItem, networkEid)
            })
            addDelegate(GlobalSearchShowAllDelegate { type -> viewModel.navigateToDrilldown(type) })
        }
        binding.searchResultsRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.searchResultsRecyclerView.adapter = resultAdapter
        // Retry repeats the initial load with the same network EID.
        binding.layoutError.errorTryAgainButton.setOnClickListener {
            viewModel.load(networkEid)
        }

        // The view model is scoped to the hosting activity rather than to this fragment, so other
        // fragments in that activity can share the same instance.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(GlobalSearchResultsViewModel::class.java)
        viewModel.load(networkEid)
        viewModel.subscribe(networkEid)
        // Observing comes last because onChanged uses resultAdapter and layoutManager, which must
        // already be set up.
        viewModel.observeUiState(viewLifecycleOwner, this)
    }

    override fun onChanged(state: GlobalSearchResultsState) {
        state ?: return
        horizontalProgressBar.visible = state.isLoading
        // The diff callback compares the adapter's current items with the new result list, so only
        // changed rows are animated by the DefaultItemAnimator.
        resultAdapter.setItemsWithDiffs(
            state.searchResults.result,
            GlobalSearchDiffUtilCallback(resultAdapter.items as List<SearchUiModel?>, state.searchResults.result)
        )

        // Filter chips are rebuilt only for RESULT-type states. The row is hidden when there are
        // no pills or when the state is of another type.
        if (state.searchResults.type == GlobalSearchResultsState.Results.Type.RESULT) {
            setChips(state.filterPills)
            binding.filtersHorizontalScrollView.visible = state.filterPills.isNotEmpty()
        } else {
            binding.filtersHorizontalScrollView.visible = false
        }

        // This runs after the adapter update, so the title lookup reads the items set by
        // setItemsWithDiffs.
        state.scrollToSearchResult.get(state)?.let(::scrollToSearchTitle)
        // Precedence: an error wins over everything else, then the initial screen, then empty
        // content, and otherwise the results list. Only the empty-content branch plays the
        // animation.
        when {
            state.error != null -> {
                Logger.reportWarning(TAG, e = state.error)
                with(binding) {
                    layoutError.errorLinearLayout.visibility = View.VISIBLE
                    searchResultsEmptyLayout.visibility = View.INVISIBLE
                    searchResultsRecyclerView.visibility = View.INVISIBLE
                    initialInfoFrameLayout.visibility = View.INVISIBLE
                }
                stopEmptySearchAnimation()
            }

            else -> {
                binding.layoutError.errorLinearLayout.visibility = View.INVISIBLE
                when {
                    state.isInitialScreen -> {
                        with(binding) {
                            searchResultsEmptyLayout.visibility = View.INVISIBLE
                            searchResultsRecyclerView.visibility = View.INVISIBLE
                            initialInfoFrameLayout.visibility = View.VISIBLE
                        }
                        stopEmptySearchAnimation()
                    }

                    // For empty content the recycler stays visible next to the empty layout rather
                    // than being hidden.
                    state.isEmptyContent -> {
                        with(binding) {
                            searchResultsEmptyLayout.visibility = View.VISIBLE
                            searchResultsRecyclerView.visibility = View.VISIBLE
                            initialInfoFrameLayout.visibility = View.INVISIBLE
                        }

                        playEmptySearchAnimation()
                    }

                    else -> {
                        with(binding) {
                            searchResultsEmptyLayout.visibility = View.INVISIBLE
                            searchResultsRecyclerView.visibility = View.VISIBLE
                            initialInfoFrameLayout.visibility = View.INVISIBLE
                        }
                        stopEmptySearchAnimation()
                    }
                }
            }
        }
        // A snackbar is shown only when get returns a non-null message for this state.
        state.showSnackbar.get(state)?.let {
            requireActivity().makeSnackbar(it, Snackbar.LENGTH_SHORT).show()
        }
        state.requestStoragePermission.get(state)?.let {
            PermissionUtil.ensureStoragePermission(requireActivity())
        }
    }

    /**
     * The scroll target is either position 0 or the index of the first title section whose type
     * matches the context. For example, with items [title A, item, title B], type B gives position
     * 2. If no title matches, indexOf(null) gives -1 and no scroll starts.
     */
    private fun scrollToSearchTitle(scrollContext: SearchScrollContext) {
        val itemPosition = if (scrollContext.shouldScrollToTop()) {
            0
        } else {
            val titleItem = (resultAdapter.items as List<SearchUiModel>).firstOrNull {
                it is SearchTitleSectionUiModel && it.type == scrollContext.type
            }
            (resultAdapter.items as List<SearchUiModel>).indexOf(titleItem)
        }

        if (itemPosition != -1) {
            smoothScroller.targetPosition = itemPosition
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    private fun playEmptySearchAnimation() {
        // This guard stops repeated empty-content emissions from restarting the animation while it
        // is already running.
        if (binding.emptySearchLottieAnimationView.isAnimating) return

        binding.emptySearchLottieAnimationView.setUpAnimationLoopingAtEnd()
        binding.emptySearchLottieAnimationView.playAnimation()
    }

    private fun stopEmptySearchAnimation() {
        binding.emptySearchLottieAnimationView.cancelAnimation()
    }

    /**
     * Each chip gets a generated view ID because ChipGroup.check and the checked-change listener
     * identify chips by ID.
     */
    private fun getStyledChipWithText(text: String): Chip {
        val chip = Chip(context)
        chip.id = View.generateViewId()
        chip.text = text
        // Shadows the fragment's nullable context with the chip's non-null context for the color
        // lookups below.
        val context = chip.context
        // The text tint is given the default black text color and the network's toolbar foreground
        // color. The background below pairs a fixed color with the toolbar background color in the
        // same way.
        chip.tintTextColor(
            context.getColorCompat(R.color.black_text),
            NetworkColors.getInstance().toolbarFgColor
        )
        chip.isCheckable = true
        chip.isChipIconVisible = false
        chip.isCloseIconVisible = false
        chip.isCheckedIconVisible = false
        chip.isChecked = false
        chip.tintBackgroundColor(
            context.getColorCompat(R.color.schedule_time_background),
            NetworkColors.getInstance().toolbarBgColor
        )

        return chip
    }

    /**
     * The checked chip's tag holds the FilterPillUiModel set in setChips. The logged rank is the
     * chip's zero-based index among the group's children.
     */
    private val filterCheckListener = ChipGroup.OnCheckedChangeListener { group, checkedId ->
        val filterPill = group.findViewById<Chip>(checkedId)
        val filterPillUiModel = (filterPill.tag as FilterPillUiModel)
        viewModel.selectFilter(filterPillUiModel)

        analyticsWrapper.logEvent(
            Event.SimpleEvent(
                "Selected filter",
                mapOf(
                    "Filter name" to filterPillUiModel.type?.toOriginalName().orEmpty(),
                    "Filter rank" to group.indexOfChild(filterPill).toString()
                )
            )
        )
    }

    private fun setChips(filterPills: List<FilterPillUiModel>) {
        // All chips are removed and rebuilt on every RESULT emission, so the selection always
        // resets to the first pill.
        binding.filtersChipGroup.removeAllViews()
        filterPills.forEach {
            val chip = getStyledChipWithText(it.text)
            chip.tag = it
            binding.filtersChipGroup.addView(chip)
        }

        if (binding.filtersChipGroup.childCount != 0) {
            val firstChild = binding.filtersChipGroup[0]
            val firstChildId = firstChild.id
            // The listener is detached while the first chip is checked programmatically, so this
            // default selection does not call selectFilter or log a "Selected filter" event. It is
            // then reattached for user taps.
            binding.filtersChipGroup.setOnCheckedChangeListener(null)
            binding.filtersChipGroup.check(firstChildId)
            binding.filtersChipGroup.setOnCheckedChangeListener(filterCheckListener)
            // Scrolls the filter row back to its start so the newly checked first chip is in view.
            binding.filtersHorizontalScrollView.smoothScrollTo(0, 0)
        }
    }
}
