package com.vallelix.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Reports a tap on the right compound drawable of a TextView; [extraTapArea] widens the tap area
 * to the left of the drawable, in pixels.
 */
abstract class RightCompoundDrawableClickListener(private val extraTapArea: Int) : View.OnTouchListener {

    protected abstract fun onDrawableClicked(view: View)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Index 2 of compoundDrawables is the right one. Without a TextView or a right drawable,
        // the touch is left to the view.
        val drawable = (view as? TextView)?.compoundDrawables?.get(DRAWABLE_RIGHT) ?: return false
        // Left edge of the tap area, e.g. width 300, right padding 16, drawable 24 and extra 8
        // give 252.
        val drawableStart = view.width - view.paddingRight - drawable.bounds.width() - extraTapArea
        if (event.x < drawableStart) return false
        // Every event on the drawable is consumed so the gesture stays here, but only the lift
        // reports a click.
        if (event.action == MotionEvent.ACTION_UP) onDrawableClicked(view)
        return true
    }

    private companion object {
        const val DRAWABLE_RIGHT = 2
    }
}
