/*
 * Returns the fragment's arguments Bundle, throwing IllegalStateException when the fragment has no
 * arguments set.
 */
package com.vallelix.feature.groupselection

import android.os.Bundle
import androidx.fragment.app.Fragment

class GroupSelectionFragmentSpecialInlinedNavArgsClosure(
    private val fragment: Fragment
) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
