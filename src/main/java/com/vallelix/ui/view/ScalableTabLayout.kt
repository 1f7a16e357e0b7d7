/*
 * Tab layout that, before each measure pass, gives every tab a minimum width equal to the screen
 * width divided by the tab count, so the tabs spread across the display.
 */
package com.vallelix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout

class ScalableTabLayout : TabLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first child is treated as the container that holds the tab views.
        getChildAt(0).also {
            val childCount = (it as ViewGroup).childCount
            if (childCount > 0) {
                // Uses the display width, not this view's width: 1080 pixels and 4 tabs give 270
                // each.
                val buttonWidth = context.resources.displayMetrics.widthPixels / childCount
                it.children.forEach { _view ->
                    _view.minimumWidth = buttonWidth
                }
            }
        }
        // Called after the minimums are set, so this measure pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
