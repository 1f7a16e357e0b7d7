/*
 * Shows a paged list of one message's recipients and opens a group or user screen when a recipient
 * is tapped. onViewCreated injects dependencies, wires pull-to-refresh, the list and a scroll
 * listener, then gets the view model, observes its state and calls init with the two ids. Each
 * state update refreshes isLoading and hasMore, and the scroll listener reads those flags to
 * decide whether to request the next page. The listener also sets isLoading itself, so only one
 * page request goes out until a new state arrives.
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.RecipientItemDelegate
import com.vallelix.error.ErrorHandler
import com.vallelix.extensions.setVisible
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.activities.GroupActivity
import com.vallelix.ui.models.RecipientItemUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.util.argument
import com.vallelix.util.NetworkColorUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import com.vallelix.viewmodel.recipients.MessageRecipientsListState
import com.vallelix.viewmodel.recipients.MessageRecipientsListViewModel
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.vallelix.databinding.FragmentSimpleListBinding

class MessageRecipientsListFragment : Fragment() {

    /**
     * Both ids are assigned only in newInstance and are read on refresh, init, load-more and
     * recipient taps.
     */
    private var networkEid: String by argument()
    private var messageEid: String by argument()

    /**
     * These mirror the latest state so the scroll listener can check them without asking the view
     * model.
     */
    private var hasMore = true
    private var isLoading = false

    private val binding by ViewBindingDelegate(FragmentSimpleListBinding::inflate)

    private val horizontalProgressBar: ProgressBar get() = binding.horizontalProgressBar.horizontalProgressBar

    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var stringProvider: StringProvider

    private lateinit var viewModel: MessageRecipientsListViewModel

    private lateinit var adapter: DelegatableAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AndroidSupportInjection.inject(this)

        // A pull-to-refresh reloads through loadData instead of paging with loadMore.
        binding.refreshLayout.setOnRefreshListener { viewModel.loadData(networkEid, messageEid) }

        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager

        adapter = setupAdapter()
        binding.recyclerView.adapter = adapter

        setupLoadMoreListener(layoutManager)

        NetworkColorUtils.setDefaultProgressBarColor(horizontalProgressBar)

        viewModel = ViewModelProvider(this, viewModelsFactory)[MessageRecipientsListViewModel::class.java]
        viewModel.observeUiState(viewLifecycleOwner) { handleRecipientsState(it) }
        viewModel.init(networkEid, messageEid)
    }

    /**
     * Returns null when the state is null or carries no error, and otherwise returns the error
     * handler's result.
     */
    private fun handleRecipientsState(state: MessageRecipientsListState?): Unit? {
        if (state == null) return null

        isLoading = state.isLoading
        hasMore = !state.isLastPage

        horizontalProgressBar.setVisible(state.isLoading)

        // This line can only keep the spinner on or turn it off, never turn it on. The spinner
        // stays on only while a user-started refresh is still loading.
        binding.refreshLayout.isRefreshing = binding.refreshLayout.isRefreshing && state.isLoading
        // The diff runs from the adapter's current items to the new list, so only rows that
        // changed are updated.
        adapter.setItemsWithDiffs(state.items, CommonDiffUtilCallback(adapter.items, state.items))

        binding.recyclerView.setVisible(state.items.isNotEmpty())
        // The empty view stays hidden while loading, so it does not show before the first page
        // arrives.
        binding.emptyLayout.setVisible(state.items.isEmpty() && !state.isLoading)

        // Any error taken from the state goes to ErrorHandler together with the host activity.
        return state.error.get(state)?.let {
            ErrorHandler.handleError(requireActivity(), it)
        }
    }

    private fun setupAdapter() = DelegatableAdapter().apply {
        addDelegate(RecipientItemDelegate(::onRecipientClicked))
    }

    private fun setupLoadMoreListener(layoutManager: LinearLayoutManager) {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isLoading && hasMore) {
                    // Example: with 20 items the threshold is 15, so a last visible position of 15
                    // or more requests more. With fewer than 5 items the threshold is negative, so
                    // any scroll triggers a request.
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Request the next page when within 5 items of the end
                    if (lastVisibleItemPosition >= adapter.items.size - 5) {
                        // The flag is set before the request so later scroll events cannot ask for
                        // the same page again before the state comes back.
                        isLoading = true
                        // The current item count is the offset for the next page.
                        viewModel.loadMore(networkEid, messageEid, adapter.items.size)
                    }
                }
            }
        })
    }

    private fun onRecipientClicked(recipient: RecipientItemUiModel) {
        // Recipients of any type other than GROUP or USER are ignored.
        when (recipient.type) {
            RecipientModel.Type.GROUP -> startActivity(GroupActivity.getStartIntent(requireContext(), networkEid, recipient.eid))
            RecipientModel.Type.USER -> requireContext().startActivity(UserActivity.getStartIntent(requireContext(), networkEid, recipient.eid))
            else -> {}
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(networkEid: String, messageEid: String) = MessageRecipientsListFragment().apply {
            this.networkEid = networkEid
            this.messageEid = messageEid
        }
    }
}
