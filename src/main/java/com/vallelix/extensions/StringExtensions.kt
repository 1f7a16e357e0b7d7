/*
 * String helpers for emptiness, counting user-perceived characters, a whole-string bold span and
 * URI parsing.
 */
package com.vallelix.extensions

import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import java.text.BreakIterator

fun String.Companion.empty(): String = ""

/**
 * Null and the empty string both give null; any other text is returned unchanged.
 */
fun String?.emptyToNull(): String? = if (isNullOrEmpty()) null else this

/**
 * Counts user-perceived characters, so an emoji counts as one.
 */
fun String.symbolsCount(): Int {
    // Default-locale character iterator; each next() moves to the following boundary until DONE,
    // so an empty string counts 0.
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(this)
    var count = 0
    while (iterator.next() != BreakIterator.DONE) count++
    return count
}

fun String.toBold(): SpannableString = SpannableString(this).apply {
    // The span covers the whole string; the exclusive flags keep it from spreading over text
    // inserted at either end.
    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun String.toUri(): Uri = Uri.parse(this)
