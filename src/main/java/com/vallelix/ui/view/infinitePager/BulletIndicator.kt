package com.vallelix.ui.view.infinitePager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.vallelix.util.UiUtils

/**
 * Pager indicator with one dot per page; the dot of the current page is filled.
 */
class BulletIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PagerIndicator(context, attrs, defStyleAttr) {

    private val bulletSize = UiUtils.convertDpsToPixels(context, 6f)
    private val bulletMargin = UiUtils.convertDpsToPixels(context, 3f)

    override fun populateWithAdapter(selection: Int, itemCount: Int) {
        removeAllViews()
        repeat(itemCount) { index ->
            addView(View(context).apply { background = bullet(index == selection) },
                LinearLayout.LayoutParams(bulletSize, bulletSize).apply { setMargins(bulletMargin, bulletMargin, bulletMargin, bulletMargin) })
        }
    }

    override fun toggleSelected(prev: Int, current: Int) {
        getChildAt(prev)?.background = bullet(false)
        getChildAt(current)?.background = bullet(true)
    }

    private fun bullet(selected: Boolean) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(if (selected) Color.WHITE else SEMI_TRANSPARENT_WHITE)
        setStroke(1, Color.LTGRAY)
    }

    private companion object {
        const val SEMI_TRANSPARENT_WHITE = 0x80FFFFFF.toInt()
    }
}
