/*
 * Shows a paged list of new features for one network and opens a feature's announcement screen
 * when an item is tapped. onViewCreated first wires the adapter, scroll listener and divider, then
 * obtains the view model, observes its state and starts loading, subscribing and the toggle
 * update. Each emitted state flows through onChanged, which diffs the list into the adapter,
 * updates the load-more flags, passes any error on and toggles the progress bar. The network id
 * arrives as a fragment argument set by newInstance.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.isVisible
import com.vallelix.feature.featureannouncements.FeatureAnnouncementsActivity
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.DividerItemDecoration
import com.vallelix.util.LoadMoreListener
import com.vallelix.util.argument
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.FragmentNewFeaturesBinding

class NewFeaturesFragment : Fragment(), Observer<NewFeaturesState> {

    private var networkEid by argument<String>()
    private val binding: FragmentNewFeaturesBinding by ViewBindingDelegate(FragmentNewFeaturesBinding::inflate)

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory
    lateinit var viewModel: NewFeaturesViewModel

    private lateinit var loadMoreListener: LoadMoreListener

    private val newFeaturesAdapter = DelegatableAdapter()

    /**
     * Injection runs before super.onAttach so viewModelsFactory is already set when onViewCreated
     * builds the view model.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        newFeaturesAdapter.addDelegate(
            NewFeatureDelegate { newFeature ->
                startActivity(
                    FeatureAnnouncementsActivity.getIntent(
                        context = requireContext(),
                        networkEid = networkEid,
                        featureEid = newFeature.eid,
                        isNewAnnouncement = false
                    )
                )
            }
        )
        // The request passes the number of items already shown, so with 20 loaded items the view
        // model receives 20 when asked for more.
        loadMoreListener = LoadMoreListener(newFeaturesAdapter) {
            viewModel.loadMore(networkEid, newFeaturesAdapter.items.size)
        }

        binding.newFeaturesRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)
            adapter = newFeaturesAdapter

            val dividerItemDecoration =
                DividerItemDecoration(requireContext(), R.id.newFeatureReleaseDateTextView).apply {
                    divider?.setTint(requireContext().getColorCompat(R.color.grey_600))
                }
            addItemDecoration(dividerItemDecoration)
            addOnScrollListener(loadMoreListener)
        }

        // loadMoreListener must already be initialized at this point, since onChanged writes its
        // flags on every state.
        viewModel = ViewModelProvider(this, viewModelsFactory).get(NewFeaturesViewModel::class.java)
        viewModel.observeUiState(viewLifecycleOwner, this)
        viewModel.load(networkEid)
        viewModel.subscribe(networkEid)
        viewModel.updateNetworkFeatureToggle(networkEid)
    }

    override fun onChanged(state: NewFeaturesState) {
        state ?: return
        newFeaturesAdapter.setItemsWithDiffs(
            state.newFeatures,
            CommonDiffUtilCallback(newFeaturesAdapter.items, state.newFeatures)
        )

        // These flags feed the scroll listener so it knows whether more pages exist and whether a
        // load is in progress.
        loadMoreListener.hasMore = !state.isLastPage
        loadMoreListener.isLoading = state.isLoading

        // Only a non-null result from the error holder reaches the error handler.
        state.error.get(state)?.let {
            ErrorHandler.handleError(requireActivity(), it)
        }

        binding.horizontalProgressBar.isVisible = state.isLoading
    }

    companion object {

        /**
         * The id is written through the argument delegate that networkEid reads back in
         * onViewCreated.
         */
        fun newInstance(networkEid: String): NewFeaturesFragment {
            return NewFeaturesFragment().apply { this.networkEid = networkEid }
        }
    }
}
