/*
 * Lets a delegate supply the page count, pages and titles of a FragmentStatePagerAdapter. It also
 * tracks which fragment sits at each live position, so callers can look up a fragment's page.
 */
package com.vallelix.ui.fragments

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager adapter whose pages, their count and their titles come from a [ViewPagerDelegate].
 */
class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val delegate: ViewPagerDelegate
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Holds only the pages currently instantiated; destroyItem removes a page before the
     * superclass drops its state.
     */
    private val fragments = SparseArray<Fragment>()

    override fun getCount(): Int = delegate.getCount()

    override fun getItem(position: Int): Fragment = delegate.createFragment(position)

    override fun getPageTitle(position: Int): CharSequence = delegate.getName(position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { fragments.put(position, it as Fragment) }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /** Position of a page fragment this adapter has created, or -1. */
    fun getFragmentPosition(fragment: Fragment): Int {
        // SparseArray matches values by reference, so only the exact instance created here is
        // found; a destroyed page returns -1.
        val index = fragments.indexOfValue(fragment)
        return if (index >= 0) fragments.keyAt(index) else -1
    }

    interface ViewPagerDelegate {
        fun getCount(): Int
        fun createFragment(position: Int): Fragment
        fun getName(position: Int): String
    }
}
