package com.vallelix.feature.compose.event

import android.app.Activity
import com.vallelix.util.extraInternal

// Reads a Boolean extra from the activity's intent
class ComposeEventActivityIsRecipientUpdateAllowedInvokeInlinedExtraClosure2x1(
    private val activity: Activity,
    private val key: String
) : () -> Boolean? {
    /**
     * Gives null when the extra is absent, so callers must handle the nullable Boolean.
     */
    override fun invoke() = activity.extraInternal(key, Boolean::class.java)
}
