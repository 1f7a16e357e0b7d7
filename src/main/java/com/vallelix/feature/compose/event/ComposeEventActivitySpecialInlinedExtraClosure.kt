package com.vallelix.feature.compose.event

import android.app.Activity
import com.vallelix.util.extraInternal

// Reads a String extra from the activity's intent
class ComposeEventActivitySpecialInlinedExtraClosure(
    private val activity: Activity,
    private val key: String
) : () -> String {
    /**
     * Reads the extra on each call, so it sees the current intent rather than a cached value.
     */
    override fun invoke() = extraInternal(activity, key, String::class.java) as String
}
