package com.vallelix.feature.compose.event

import android.app.Activity
import com.vallelix.util.extraInternal

// Reads a Boolean extra from the activity's intent
class ComposeEventActivityIsRecipientUpdateAllowedInvokeInlinedExtraClosure2x1(
    private val activity: Activity,
    private val key: String
) : () -> Boolean {
    /**
     * Read as a boxed Boolean, as the extra was stored; a missing key reads as false.
     */
    override fun invoke() = extraInternal(activity, key, Boolean::class.javaObjectType) as Boolean
}
