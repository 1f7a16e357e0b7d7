/*
 * Text helpers: compact count labels and link spans drawn without underlines.
 */
package com.vallelix.util

import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import java.util.Locale

object StringUtils {

    /**
     * Shortens large counts for display: 950 stays "950", 1500 becomes "1.5K", 2000000 "2M".
     */
    @JvmStatic
    fun abbreviateNumeral(number: Int): String {
        val (value, suffix) = when {
            number >= 1_000_000 -> number / 1_000_000.0 to "M"
            number >= 1_000 -> number / 1_000.0 to "K"
            else -> return number.toString()
        }
        // The value is truncated to one decimal, not rounded: 1999 gives 1.999, floored to 1.9, so
        // "1.9K". 999999 gives "999.9K", and 2000 drops its ".0" to "2K". Locale.US keeps the dot
        // on every device.
        val rounded = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10).removeSuffix(".0")
        return rounded + suffix
    }

    /**
     * Keeps the links of a linkified text but draws them without an underline.
     */
    @JvmStatic
    fun removeUnderlines(text: CharSequence?) {
        if (text !is Spannable) return
        // Each URLSpan is swapped for one with the same URL and range; other spans stay as they
        // are.
        text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(URLSpanNoUnderline(span.url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private class URLSpanNoUnderline(url: String) : URLSpan(url) {
        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.isUnderlineText = false
        }
    }
}
