/*
 * Shows one type of global search result as a scrolling list and loads further pages as the user
 * nears the end. onViewCreated injects dependencies, builds a delegate adapter with feedback,
 * title and result rows, and attaches a scroll listener. It then gets an activity-scoped view
 * model, observes its state, and calls load and subscribe for the type and network EID. Each state
 * reaches onChanged, which refreshes the paging flags, diffs the results into the adapter and
 * picks the error, initial, empty or results layout. The isLoading and hasMore fields are shared
 * between onChanged and the scroll listener so that only one page request is in flight at a time.
 */
package com.vallelix.feature.search.global.drilldown

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.extensions.makeSnackbar
import com.vallelix.extensions.setUpAnimationLoopingAtEnd
import com.vallelix.extensions.setVisible
import com.vallelix.feature.search.global.SearchItemUiModel
import com.vallelix.feature.search.global.SearchUiModel
import com.vallelix.feature.search.global.adapter.GlobalSearchDiffUtilCallback
import com.vallelix.feature.search.global.adapter.GlobalSearchFeedbackDelegate
import com.vallelix.feature.search.global.adapter.GlobalSearchItemDelegate
import com.vallelix.feature.search.global.adapter.GlobalSearchTitleSectionDelegate
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.Logger
import com.vallelix.util.PermissionUtil
import com.vallelix.util.SharedStorageUtils
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.FragmentGlobalSearchResultsBinding

class GlobalSearchDrilldownFragment : Fragment(), Observer<GlobalSearchDrilldownState> {

    companion object {
        val TAG = GlobalSearchDrilldownFragment::class.java.simpleName

        /**
         * The type is set on the property after construction, because fragments must keep a
         * no-argument constructor to be re-created by the system.
         */
        fun newInstance(type: SearchItemUiModel.SearchItemType): GlobalSearchDrilldownFragment {
            return GlobalSearchDrilldownFragment().apply { this.type = type }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    private val binding by ViewBindingDelegate(FragmentGlobalSearchResultsBinding::inflate)

    private lateinit var viewModel: GlobalSearchDrilldownViewModel
    private var type by argument<SearchItemUiModel.SearchItemType>()
    /**
     * Set in onViewCreated from shared storage; the !! throws if no network EID is stored.
     */
    private lateinit var networkEid: String
    private lateinit var adapter: DelegatableAdapter
    /**
     * Set to true by onLoadMore before the request and reset only by the next state, so the scroll
     * listener cannot send the same page request twice.
     */
    private var isLoading = false
    private var hasMore = true
    private val horizontalProgressBar: ProgressBar
        get() = binding.horizontalProgressBar.horizontalProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection runs first because sharedStorageUtils is read a few lines below.
        AndroidSupportInjection.inject(this)
        super.onViewCreated(view, savedInstanceState)

        networkEid = sharedStorageUtils.networkEid!!
        val layoutManager = LinearLayoutManager(context)
        binding.searchResultsRecyclerView.layoutManager = layoutManager
        adapter = DelegatableAdapter().apply {
            addDelegate(GlobalSearchFeedbackDelegate { viewModel.navigateToFeedback() })
            addDelegate(GlobalSearchTitleSectionDelegate())
            addDelegate(GlobalSearchItemDelegate { item, position ->
                val event = Event.SimpleEvent(
                    name = "Go to a search result",
                    mapOf(
                        "Result rank in list" to position.toString(),
                        "Result/Content EID" to item.targetEid
                    )
                )
                // The analytics event is logged before navigating, with the rank taken from the
                // position the delegate reports.
                analyticsWrapper.logEvent(event)
                viewModel.navigateToDetail(item, networkEid = networkEid)
            })
        }

        binding.layoutError.errorTryAgainButton.setOnClickListener {
            // Retry calls load again with the same type and EID but does not subscribe a second
            // time.
            viewModel.load(type, networkEid)
        }

        binding.searchResultsRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.searchResultsRecyclerView.adapter = adapter
        setupLoadMoreListener(layoutManager)

        // Scoped to the activity, so the view model and its state outlive this fragment's view.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(GlobalSearchDrilldownViewModel::class.java)
        // Observation is tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.load(type, networkEid)
        viewModel.subscribe(type, networkEid)
    }

    override fun onChanged(state: GlobalSearchDrilldownState) {
        state ?: return

        isLoading = state.isLoading
        // The page flag is inverted here, so a last page turns off further scroll loading.
        hasMore = !state.isLastPage
        horizontalProgressBar.setVisible(state.isLoading)
        // The diff compares the adapter's current items with the new results, so only rows that
        // changed are animated.
        adapter.setItemsWithDiffs(
            state.results,
            GlobalSearchDiffUtilCallback(adapter.items as List<SearchUiModel?>, state.results)
        )

        // An error takes priority over every other state and hides the info text, the empty layout
        // and the list.
        state.error?.let {
            Logger.reportWarning(TAG, e = it)
            binding.layoutError.errorLinearLayout.visibility = View.VISIBLE
            binding.searchResultsInfoTextView.visibility = View.INVISIBLE
            binding.searchResultsEmptyLayout.visibility = View.INVISIBLE
            binding.searchResultsRecyclerView.visibility = View.INVISIBLE
            stopEmptySearchAnimation()
        } ?: run {
            binding.layoutError.errorLinearLayout.visibility = View.INVISIBLE

            when {
                state.isInitialScreen -> {
                    binding.searchResultsInfoTextView.visibility = View.VISIBLE
                    binding.searchResultsEmptyLayout.visibility = View.INVISIBLE
                    binding.searchResultsRecyclerView.visibility = View.INVISIBLE
                    stopEmptySearchAnimation()
                }
                // Both the empty layout and the list stay visible, and the looping animation
                // starts.
                state.isEmptyContent -> {
                    binding.searchResultsInfoTextView.visibility = View.INVISIBLE
                    binding.searchResultsEmptyLayout.visibility = View.VISIBLE
                    binding.searchResultsRecyclerView.visibility = View.VISIBLE
                    playEmptySearchAnimation()
                }
                else -> {
                    binding.searchResultsInfoTextView.visibility = View.INVISIBLE
                    binding.searchResultsEmptyLayout.visibility = View.INVISIBLE
                    binding.searchResultsRecyclerView.visibility = View.VISIBLE
                    stopEmptySearchAnimation()
                }
            }
        }

        // Each one-shot action is looked up with the current state as the key; a null result skips
        // the snackbar or the permission request.
        state.showSnackbar[state]?.let { requireActivity().makeSnackbar(it, Snackbar.LENGTH_SHORT).show() }
        state.requestStoragePermission[state]?.let { PermissionUtil.ensureStoragePermission(requireActivity()) }
    }

    private fun setupLoadMoreListener(layoutManager: LinearLayoutManager) {
        fun onLoadMore() {
            isLoading = true
            // The offset passed is the number of items now in the adapter, counting every row
            // type.
            viewModel.loadMore(type, resultsCount = adapter.items.size, networkEid)
        }

        binding.searchResultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The cheap flag checks come before any layout lookup, so scrolling while a load
                // is pending does nothing.
                if (!isLoading && hasMore) {
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // Request the next page once the user scrolls within 5 items of the end
                    val loadThresholdHit = (lastVisiblePosition >= adapter.items.size - 5)
                    // With 20 items the threshold is 15, so once position 15 (the 16th row) is
                    // visible, loadMore runs with resultsCount 20.
                    if (loadThresholdHit) {
                        onLoadMore()
                    }
                }
            }
        })
    }

    private fun playEmptySearchAnimation() {
        // The isAnimating check stops repeated empty states from restarting the animation from its
        // first frame.
        if (!binding.emptySearchLottieAnimationView.isAnimating) {
            binding.emptySearchLottieAnimationView.setUpAnimationLoopingAtEnd()
            binding.emptySearchLottieAnimationView.playAnimation()
        }
    }

    private fun stopEmptySearchAnimation() {
        // Called on every state that is not empty, even when nothing is playing.
        binding.emptySearchLottieAnimationView.cancelAnimation()
    }
}
