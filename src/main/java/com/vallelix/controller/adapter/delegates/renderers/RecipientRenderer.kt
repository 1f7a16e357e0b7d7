/*
 * Tints a recipients label once with the network toolbar colors, then on each render either shows
 * the recipients text or hides the label for a null badge. Characters from fadeStartIndex to the
 * end of the text are drawn in the label's current text color at reduced alpha.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.graphics.PorterDuff
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.vallelix.ui.models.RecipientsBadge
import com.vallelix.util.NetworkColors

class RecipientRenderer(
    private val recipientLabelTextView: TextView
) : Rendererer<RecipientsBadge?> {

    /**
     * SRC_ATOP keeps the background drawable's shape and alpha but paints it in the toolbar color;
     * this runs once per renderer, not on every render.
     */
    init {
        val networkColors = NetworkColors.getInstance()
        recipientLabelTextView.background.setColorFilter(
            networkColors.toolbarBgColor,
            PorterDuff.Mode.SRC_ATOP
        )
        recipientLabelTextView.setTextColor(networkColors.toolbarFgColor)
    }

    override fun render(item: RecipientsBadge?) {
        if (item == null) {
            // GONE takes the label out of the layout, so it uses no space for items without
            // recipients.
            recipientLabelTextView.visibility = View.GONE
        } else {
            with(recipientLabelTextView) {

                visibility = View.VISIBLE

                val spannableString =
                    SpannableString(item.recipients).apply {
                        // The fade is applied only when the start index falls inside the text; for
                        // example, "Ann, Bob" (8 characters) with fadeStartIndex 5 fades "Bob",
                        // while an index of 8 or more leaves the whole text at full color.
                        if (item.fadeStartIndex < item.recipients.length) {
                            setSpan(
                                ForegroundColorSpan(
                                    ColorUtils.setAlphaComponent(
                                        (recipientLabelTextView).currentTextColor,
                                        // 60% alpha
                                        153
                                    )
                                ),
                                item.fadeStartIndex,
                                item.recipients.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }

                // A new SpannableString is built on each render, so spans from the previous item
                // never carry over.
                text = spannableString
            }
        }
    }
}
