/*
 * Before each layout of the scrolling child, measures how far the visible window frame falls short
 * of the parent's bottom edge and pads the inner NestedScrollView by that amount. It then lets the
 * AppBarLayout scrolling behaviour lay out as usual.
 */
package com.vallelix.util.helper

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import nl.vallelix.ritualsconnect.R

/**
 * Used to apply bottom padding on the NestedScrollView when
 * android:windowSoftInputMode="adjustResize" does not work.
 */
class NestedScrollCoordinationBehaviour(context: Context, attrs: AttributeSet) :
    AppBarLayout.ScrollingViewBehavior(context, attrs) {

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val r = Rect()
        parent.getWindowVisibleDisplayFrame(r)

        // For example, a parent 2000 px tall with a frame bottom of 1200 px gives 800 px of
        // padding, and equal values give 0, which clears any earlier padding.
        val heightDifference = parent.measuredHeight - r.bottom

        // Looks first for nestedScrollView, then contentInclude; if neither is found, the
        // exception below is thrown.
        val nestedScroll = child.findViewById<NestedScrollView>(R.id.nestedScrollView)
            ?: child.findViewById<NestedScrollView?>(R.id.contentInclude)

        val nestedScrollView = nestedScroll?.run {
            when {
                // Padding is only set when it differs, and left, top and right padding are always
                // forced to 0.
                heightDifference != 0 -> if (paddingBottom != heightDifference) {
                    setPadding(0, 0, 0, heightDifference)
                }
                paddingBottom != 0 -> setPadding(0, 0, 0, 0)
                else -> {
                }
            }
            nestedScroll
        }

        nestedScrollView ?: run {
            throw Exception("NestedScrollView can not be null")
        }

        return super.onLayoutChild(parent, child, layoutDirection)
    }
}
