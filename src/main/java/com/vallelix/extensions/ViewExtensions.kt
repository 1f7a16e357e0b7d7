/*
 * View and EditText helpers, centred on a live symbol counter that takes its over-limit colour
 * from resources.
 */
package com.vallelix.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.doAfterTextChanged
import nl.vallelix.ritualsconnect.R

fun Context.getInflater(): LayoutInflater = inflater

fun View.getVisible(): Boolean = visible

/**
 * Setting false uses GONE, so the view also gives up its layout space; reading gives false for
 * INVISIBLE as well as GONE.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun Drawable.setTintCompat(@ColorInt color: Int) = DrawableCompat.setTint(this, color)

/**
 * Shows "count/limit" of the typed symbols in [counter], in the error colour once past the limit.
 */
fun EditText.setCharLimitTextView(limit: Int, counter: TextView) {
    // Taken before any change so the counter can go back to its own colours once the text is
    // within the limit again.
    val defaultColors = counter.textColors
    // With limit 10, 12 symbols show "12/10" in the error colour; exactly 10 keeps the default
    // colours. A null text counts as 0.
    val update = { text: CharSequence? ->
        val count = text?.toString()?.symbolsCount() ?: 0
        counter.text = "$count/$limit"
        if (count > limit) counter.setTextColor(context.getColorCompat(R.color.error)) else counter.setTextColor(defaultColors)
    }
    // Runs once now so prefilled text shows its count before the first edit.
    update(text)
    doAfterTextChanged { update(it) }
}
