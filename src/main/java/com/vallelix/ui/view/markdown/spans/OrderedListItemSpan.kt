package com.vallelix.ui.view.markdown.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.widget.TextView
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.utils.LeadingMarginUtils

/**
 * Ordered list item span that draws its number in the leading margin itself
 * and widens the margin when the number doesn't fit into the block margin.
*/
class OrderedListItemSpan(
    private val theme: MarkwonTheme,
    val number: String,
    var isListStart: Boolean = false,
) : io.noties.markwon.core.spans.OrderedListItemSpan(theme, number) {

    private var margin = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The margin is never narrower than the theme block margin, and it grows only when a measured
     * number is wider.
     */
    override fun getLeadingMargin(first: Boolean) = margin.coerceAtLeast(theme.blockMargin)

    /**
     * The number with a trailing space appended unless it is exactly 3 characters long.
     * Used to measure the width of the leading margin.
     */
    val numberHack: String
        get() {
            // Three-character numbers such as "1. " are measured as is. Others get an extra space,
            // so "10. " is measured as "10.  ".
            return if (number.length == 3) number else number.plus(" ")
        }

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        // The number is drawn only on the first line of the paragraph where this span begins, so
        // wrapped lines stay blank.
        if (first && LeadingMarginUtils.selfStart(start, text, this)) {
            paint.set(p)
            theme.applyListItemStyle(paint)
            // The width is rounded to the nearest pixel, so a measured 23.6 becomes 24.
            var width = (0.5f + paint.measureText(numberHack)).toInt()
            val blockMargin = theme.blockMargin
            // Setting the margin here changes what getLeadingMargin reports on later layout
            // passes.
            val totalWidth = if (width > blockMargin) {
                margin = width
                width
            } else {
                margin = 0
                blockMargin
            }
            // With dir = 1, x = 0, totalWidth 40 and width 24, the number is drawn at 16,
            // right-aligned within the margin.
            val drawX = if (dir > 0) x + totalWidth * dir - width else x + dir * totalWidth + (totalWidth - width) // RTL draw
            c.drawText(
                number,
                drawX.toFloat(),
                baseline.toFloat(), paint
            )
        }
    }

    companion object {
        /**
         * Measures the number of every span in the text with the TextView's paint
         * and stores the result as the span's margin.
         */
        fun measure(textView: TextView, text: CharSequence) {
            if (text !is Spanned) {
                return
            }


            // obtain all OrderedListItemSpans of the text
            val spans = text.getSpans(
                0,
                text.length,
                OrderedListItemSpan::class.java
            )
            if (spans == null) {
                return
            }

            val paint = textView.paint
            for (span in spans) {
                // The number is measured without numberHack and with the TextView paint rather
                // than the list item style. The next draw overwrites this value.
                span.margin = (0.5f + paint.measureText(span.number)).toInt()
            }
        }
    }

}
