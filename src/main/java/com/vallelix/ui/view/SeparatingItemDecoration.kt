package com.vallelix.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable between rows (or columns), not after the last one. Until setDrawable is
 * called the theme's list divider is used.
 */
class SeparatingItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    private var drawable: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        try {
            getDrawable(0)
        } finally {
            recycle()
        }
    }

    fun setDrawable(drawable: Drawable) {
        this.drawable = drawable
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val separator = drawable ?: return
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == LinearLayoutManager.VERTICAL) {
                val bottom = bounds.bottom + Math.round(child.translationY)
                separator.setBounds(parent.paddingLeft, bottom - separator.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            } else {
                val right = bounds.right + Math.round(child.translationX)
                separator.setBounds(right - separator.intrinsicWidth, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            separator.draw(canvas)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val separator = drawable
        when {
            separator == null || isLast(view, parent) -> outRect.setEmpty()
            orientation == LinearLayoutManager.VERTICAL -> outRect.set(0, 0, 0, separator.intrinsicHeight)
            else -> outRect.set(0, 0, separator.intrinsicWidth, 0)
        }
    }

    private fun isLast(view: View, parent: RecyclerView) =
        parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
}
