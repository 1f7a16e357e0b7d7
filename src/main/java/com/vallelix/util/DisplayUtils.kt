/*
 * Small display helpers: dp to pixel conversion, megapixel counts and one-step ViewPager2 paging.
 */
package com.vallelix.util

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.roundToInt

/**
 * With density 2.625, 16 dp gives 42 px after rounding.
 */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).roundToInt()

fun Float.roundToIntPx(): Int = roundToInt()

/**
 * Widening to Long keeps width times height from overflowing Int.
 */
fun getMegaPixels(width: Int, height: Int): Double = width.toLong() * height / 1_000_000.0

/**
 * Moves to the next page, staying on the last one.
 */
fun ViewPager2.nextPage() {
    val lastPage = (adapter?.itemCount ?: 0) - 1
    if (currentItem < lastPage) currentItem += 1
}

fun ViewPager2.previousPage() {
    if (currentItem > 0) currentItem -= 1
}
