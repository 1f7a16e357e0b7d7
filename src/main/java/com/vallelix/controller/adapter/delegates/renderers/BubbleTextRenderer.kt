/*
 * Shows the given text in the bubble title and makes the row visible, or hides the row when the
 * text is null; hiding leaves the old text in place.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView

class BubbleTextRenderer(
    private val bubbleTitleLinearLayout: View,
    private val bubbleTitleTextView: TextView
) : Rendererer<CharSequence?> {
    override fun render(text: CharSequence?) {
        if (text == null) {
            bubbleTitleLinearLayout.visibility = View.GONE
        } else {
            bubbleTitleTextView.text = text
            bubbleTitleLinearLayout.visibility = View.VISIBLE
        }
    }
}
