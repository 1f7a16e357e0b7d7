/*
 * Shows pinned messages as a horizontally paged strip inside a list built from adapter delegates.
 * The delegate accepts only PinnedItemsUiModel items and creates a ViewHolder that owns a nested
 * DelegatableAdapter with update, news and poll delegates, and that adapter drives a ViewPager2
 * linked to a tab layout. Each bind diffs the nested list against the new pinned messages, then
 * sets tab visibility and pager margins from tabsVisible. Page clicks and page changes go back to
 * the outer listeners along with the current page index and page count.
 */
package com.vallelix.ui.pinning

import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.controller.adapter.delegates.AdapterDelegate
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setVisible
import com.vallelix.ui.CommonDiffUtilCallback
import com.vallelix.ui.models.Message
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil

import io.noties.markwon.Markwon

import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.databinding.LayoutPinnedItemsBinding

class PinnedMessagesContainerDelegate(
    private val dateUtil: DateUtil,
    private val stringProvider: StringProvider,
    private val pinnedMessageClickListener: (Message, Int, Int) -> Unit,
    private val pinnedItemsSwipeListener: (Int, Int) -> Unit,
    private val showMoreClickListener: (Message) -> Unit,
    private val markWon: Markwon? = null
) : AdapterDelegate<PinnedItemsUiModel, PinnedMessagesContainerDelegate.ViewHolder> {

    /**
     * The hash of the model class is the same for every instance, so all pinned strips share one
     * view type and are matched by isForViewType.
     */
    override fun getViewType(): Int = PinnedItemsUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int): Boolean = item is PinnedItemsUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val context = parent.context
        val inflater = context.getInflater()
        val binding = LayoutPinnedItemsBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: PinnedItemsUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    /**
     * The holder is inner so it can reach the delegate's listeners, date util, string provider and
     * Markwon instance; the nested adapter and pager wiring are built once per holder, and bind
     * only swaps data.
     */
    inner class ViewHolder(val binding: LayoutPinnedItemsBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var item: PinnedItemsUiModel

        // Forwards a click on a pinned item together with its page and the page count
        private val clickListener: (Message) -> Unit = { message ->
            pinnedMessageClickListener(
                message,
                binding.pinnedItemsViewPager.currentItem,
                pinnedItemsAdapter.itemCount
            )
        }

        /**
         * Property initializers run in declaration order, so this adapter already exists when init
         * assigns it to the pager; clickListener above reads it only when a click happens, never
         * during construction.
         */
        private val pinnedItemsAdapter = DelegatableAdapter().apply {
            addDelegate(
                PinnedUpdateDelegate(
                    dateUtil,
                    clickListener,
                    showMoreClickListener,
                    markWon
                )
            )
            addDelegate(
                com.vallelix.ui.pinning.PinnedNewsItemDelegate(
                    dateUtil,
                    clickListener,
                    showMoreClickListener
                )
            )
            addDelegate(
                PinnedPollDelegate(
                    stringProvider,
                    dateUtil,
                    clickListener,
                    showMoreClickListener
                )
            )
        }
        /**
         * Reports each newly selected page with the current page count, for example a swipe to the
         * third of four pages gives (2, 4).
         */
        private val viewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pinnedItemsSwipeListener(position, pinnedItemsAdapter.itemCount)
            }
        }

        init {
            binding.pinnedItemsViewPager.adapter = pinnedItemsAdapter
            // The empty configuration lambda creates one tab per page with no text or icon and
            // keeps the selected tab in step with the pager; attach needs the adapter to be set
            // first, which the line above does.
            TabLayoutMediator(binding.indicatorTabLayout, binding.pinnedItemsViewPager) { _, _ -> }.attach()
            binding.pinnedItemsViewPager.registerOnPageChangeCallback(viewPagerCallback)
        }

        fun bind(item: PinnedItemsUiModel) {
            this.item = item

            // Diffing old pages against the new messages updates only the pages that changed,
            // instead of resetting the whole pager.
            pinnedItemsAdapter.setItemsWithDiffs(
                item.pinnedMessages,
                CommonDiffUtilCallback(pinnedItemsAdapter.items as List<PinnedUpdateUiModel>, item.pinnedMessages)
            )

            binding.indicatorTabLayout.setVisible(item.tabsVisible)

            // With tabsVisible true, the pager gets the default margin on top, start and end and 0
            // at the bottom; with false, it gets the small margin on all four sides, because the
            // top value is reused for start and end.
            val marginTop = if (item.tabsVisible) {
                itemView.resources.getDimensionPixelSize(R.dimen.view_default_margin)
            } else {
                itemView.resources.getDimensionPixelSize(R.dimen.view_margin_small)
            }
            val marginBottom = if (item.tabsVisible) {
                0
            } else {
                itemView.resources.getDimensionPixelSize(R.dimen.view_margin_small)
            }

            // The cast assumes the pager sits directly in a LinearLayout; any other parent would
            // make this throw ClassCastException.
            binding.pinnedItemsViewPager.updateLayoutParams<LinearLayout.LayoutParams> {
                topMargin = marginTop
                marginStart = marginTop
                marginEnd = marginTop
                bottomMargin = marginBottom
            }
        }
    }
}
