/*
 * Each callback has an empty default body, so implementers override only the callbacks they need,
 * for instance afterTextChanged alone.
 */
package com.vallelix.util.helper

import android.text.Editable
import android.text.TextWatcher

/**
 * A [TextWatcher] whose callbacks do nothing unless overridden.
 */
interface SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {}
}
