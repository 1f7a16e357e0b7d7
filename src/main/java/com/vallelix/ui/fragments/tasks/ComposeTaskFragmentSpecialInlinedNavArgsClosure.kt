/*
 * Supplies the fragment's argument Bundle, reading it at call time and throwing
 * IllegalStateException when the fragment has none.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle

import androidx.fragment.app.Fragment

class ComposeTaskFragmentSpecialInlinedNavArgsClosure(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
