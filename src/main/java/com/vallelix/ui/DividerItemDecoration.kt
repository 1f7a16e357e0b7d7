/*
 * Reserves space under each row for the theme's list divider and draws it there. Each line starts
 * at the left edge of one chosen view inside the row and runs to the list's right padding.
 */
package com.vallelix.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's list divider below each row except the last, starting where the row's view
 * with alignToViewId starts, so the line lines up with that view.
 */
class DividerItemDecoration(context: Context, @IdRes private val alignToViewId: Int) : RecyclerView.ItemDecoration() {

    /**
     * The typed array is recycled even if reading it throws. A theme without a list divider leaves
     * this null, which turns off both drawing and the reserved space.
     */
    val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        try {
            getDrawable(0)?.mutate()
        } finally {
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val right = parent.width - parent.paddingRight
        // The row at this adapter position gets no line. With no adapter this is -1.
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == lastPosition) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the line attached to a row while that row is animating.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val left = child.left + alignOffset(child)
            drawable.setBounds(left, bottom - drawable.intrinsicHeight, right, bottom)
            drawable.draw(canvas)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every row, the last one included, gets the divider's height as bottom spacing.
        outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
    }

    /**
     * Sums the left of the target view and each ancestor below the row, giving the target's x
     * offset within the row. For example, a target at left 16 inside a container at left 56 gives
     * 72. A row without the target gives 0.
     */
    private fun alignOffset(child: View): Int {
        var view: View? = child.findViewById(alignToViewId) ?: return 0
        var offset = 0
        while (view != null && view !== child) {
            offset += view.left
            view = view.parent as? View
        }
        return offset
    }
}
