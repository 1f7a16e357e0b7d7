/*
 * Wraps the generated binding's inflate call as a function object, so a view binding can be built
 * from only a LayoutInflater.
 */
package com.vallelix.feature.groupselection

import android.view.LayoutInflater
import nl.vallelix.vallelix.databinding.FragmentGroupSelectionBinding

internal object GroupSelectionFragmentBindingClosure2 : (LayoutInflater) -> FragmentGroupSelectionBinding {
    override fun invoke(inflater: LayoutInflater): FragmentGroupSelectionBinding = FragmentGroupSelectionBinding.inflate(inflater)
}
