/*
 * Reports app bar expansion changes once per transition rather than on every offset callback.
 */
package com.vallelix.util.helper

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarExpandedChangedListener : AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts false, so a first offset of 0 reports true, while a bar that starts collapsed reports
     * nothing until it has been expanded once.
     */
    private var wasExpanded = false

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val isExpanded = verticalOffset == 0
        if (isExpanded && !wasExpanded) {
            wasExpanded = isExpanded
            onExpandedChanged(isExpanded)
        } else if (!isExpanded && wasExpanded) {
            wasExpanded = isExpanded
            onExpandedChanged(isExpanded)
        }
    }

    abstract fun onExpandedChanged(isExpanded: Boolean)
}
