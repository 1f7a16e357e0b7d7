package com.vallelix.util

import android.text.Editable
import com.vallelix.ui.view.Debouncer
import com.vallelix.util.helper.SimpleTextWatcher

/**
 * Hands each text change to [debouncer], which passes on only the last one of a burst.
 */
class DebounceTextWatcher(val debouncer: Debouncer<CharSequence>) : SimpleTextWatcher {
    override fun afterTextChanged(editable: Editable) {
        // toString copies the text, because the Editable keeps changing after this call returns.
        debouncer.debounce(editable.toString())
    }
}
