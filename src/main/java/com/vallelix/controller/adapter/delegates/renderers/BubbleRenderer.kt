/*
 * Shows or hides a bubble row: a null bubble hides the layout, otherwise the title text and an
 * optional start icon are set before the row is made visible. The icon is tinted with the toolbar
 * background color from NetworkColors.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.vallelix.extensions.getDrawableCompat
import com.vallelix.extensions.setTintCompat
import com.vallelix.ui.models.Bubble
import com.vallelix.util.NetworkColors

class BubbleRenderer(
    private val bubbleTitleLinearLayout: View,
    private val bubbleTitleTextView: TextView
) : Rendererer<Bubble?> {
    override fun render(bubble: Bubble?) {
        if (bubble == null) {
            bubbleTitleLinearLayout.visibility = View.GONE
        } else {
            bubbleTitleTextView.text = bubble.text
            val drawableStart = getDrawableStart(bubble.icon, bubbleTitleLinearLayout.context)
            // The start drawable is set even when it is null, so an icon left from an earlier
            // bubble is cleared.
            bubbleTitleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, null, null, null)
            bubbleTitleLinearLayout.visibility = View.VISIBLE
        }
    }

    // An icon of 0 means the bubble has no start drawable
    private fun getDrawableStart(@DrawableRes icon: Int, context: Context): Drawable? {
        if (icon != 0) {
            val drawable = context.getDrawableCompat(icon)
            drawable?.let {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                it.mutate().setTintCompat(NetworkColors.getInstance().toolbarBgColor)
                return it
            }
        }
        return null
    }
}
