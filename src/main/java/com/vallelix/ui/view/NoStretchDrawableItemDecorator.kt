/*
 * Draws a drawable between RecyclerView items at its own intrinsic size, centered across the list
 * instead of stretched to fit. getItemOffsets reserves a gap the size of the drawable after every
 * item. onDraw then paints the drawable into that gap for each attached child except the last one.
 */
package com.vallelix.ui.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class NoStretchDrawableItemDecorator(
    private val drawable: Drawable,
    private val orientation: Int = VERTICAL
) : RecyclerView.ItemDecoration() {

    /**
     * Reused for each child so that drawing does not allocate a Rect per frame.
     */
    private val bounds = Rect()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) return

        // Any orientation value other than VERTICAL is drawn horizontally.
        if (orientation == VERTICAL) drawVertical(c, parent) else drawHorizontal(c, parent)
    }

    private fun drawVertical(canvas: Canvas, view: RecyclerView) {
        canvas.save()

        val left: Int
        val right: Int
        // Integer halves lose a pixel on odd sizes: a width of 1080 and an intrinsic width of 41
        // give 540 - 20 = 520 to 540 + 20 = 560, which is 40 pixels wide.
        left = (view.width / 2) - (drawable.intrinsicWidth / 2)
        right = (view.width / 2) + (drawable.intrinsicWidth / 2)
        // Stops one short, so the last attached child gets no drawable even though its gap is
        // still reserved.
        val childCount: Int = view.childCount - 1
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, bounds)
            // Despite its name, top holds the lower edge of the item's decorated bounds, shifted
            // by the translation so the drawable follows animating items. bottom is that edge
            // minus the intrinsic height, which places the drawable inside the reserved gap.
            val top: Int = bounds.bottom + child.translationY.roundToInt()
            val bottom = top - drawable.intrinsicHeight
            drawable.setBounds(left, bottom, right, top)
            drawable.draw(canvas)
        }

        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        canvas.save()

        val right: Int
        val left: Int
        // Here left and right hold vertical extents, centered on the list height.
        left = (view.height / 2) - (drawable.intrinsicHeight / 2)
        right = (view.height / 2) + (drawable.intrinsicHeight / 2)

        val childCount: Int = view.childCount - 1
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            view.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
            // top holds the right edge of the decorated bounds, and the drawable spans the
            // intrinsic width to its left.
            val top: Int = bounds.right + child.translationX.roundToInt()
            val bottom = top - drawable.intrinsicWidth
            drawable.setBounds(bottom, left, top, right)
            drawable.draw(canvas)
        }

        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) = if (orientation == VERTICAL) {
        // Every item, including the last, gets a gap below it equal to the intrinsic height.
        outRect.set(0, 0, 0, drawable.intrinsicHeight)
    } else {
        outRect.set(0, 0, drawable.intrinsicWidth, 0)
    }

    companion object {

        const val VERTICAL: Int = LinearLayout.VERTICAL

        const val HORIZONTAL: Int = LinearLayout.HORIZONTAL

    }

}
