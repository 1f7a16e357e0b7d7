/*
 * Supplies ViewPager2 with one JourneyStepPageFragment per step and identifies each page by its
 * numeric pageEid. Callers replace the list through updateItemsWithDiffs, which turns the DiffUtil
 * result into change notifications.
 */
package com.vallelix.feature.journeys.page

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.vallelix.feature.journeys.detail.JourneyStepUiModel
import com.vallelix.ui.CommonDiffUtilCallback

internal class JourneyPagerAdapter(
    private val journeyEid: String,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    private var _items = listOf<JourneyStepUiModel.Step>()
    val items get() = _items

    override fun getItemCount() = _items.size

    override fun createFragment(position: Int) =
        JourneyStepPageFragment.getInstance(journeyEid, _items[position].pageEid, _items[position].isDone)

    // Page eids are hexadecimal strings, used directly as stable item ids
    override fun getItemId(position: Int) = _items[position].pageEid.toLong(16)

    /**
     * Uses the same conversion as getItemId, so a pageEid of "1a" matches id 26;
     * FragmentStateAdapter keeps only fragments whose ids are still listed.
     */
    override fun containsItem(itemId: Long) = _items.any { it.pageEid.toLong(16) == itemId }

    fun updateItemsWithDiffs(items: List<JourneyStepUiModel.Step>, callback: CommonDiffUtilCallback) {
        _items = items
        // _items is assigned first so that getItemCount and createFragment already see the new
        // list when the notifications arrive.
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
    }
}
