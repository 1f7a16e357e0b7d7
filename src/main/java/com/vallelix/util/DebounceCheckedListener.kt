package com.vallelix.util

import android.widget.CompoundButton
import com.vallelix.ui.view.Debouncer

/**
 * CompoundButton.OnCheckedChangeListener which debounces its invocation using input Debouncer.
 *
 * Contract of this class is:
 * onCheckedChanged will be invoked immediately on main thread
 * after that debouncer will debounce for subsequent call using input "debouncer"
 */
class DebounceCheckedListener(
    val debouncer: Debouncer<Boolean>,
    private val onCheckedChanged: (Boolean) -> Unit = {}
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The callback runs synchronously, before debouncing, so the UI reacts at once while only
        // the trailing value goes through the debouncer.
        onCheckedChanged(isChecked)
        debouncer.debounce(isChecked)
    }
}
