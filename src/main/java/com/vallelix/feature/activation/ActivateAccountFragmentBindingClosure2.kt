/*
 * Wraps FragmentActivateAccountBinding.inflate as a reusable function object from LayoutInflater
 * to binding, for code that expects such a factory.
 */
package com.vallelix.feature.activation

import android.view.LayoutInflater
import nl.vallelix.vallelix.databinding.FragmentActivateAccountBinding

internal object ActivateAccountFragmentBindingClosure2 : (LayoutInflater) -> FragmentActivateAccountBinding {
    override fun invoke(inflater: LayoutInflater): FragmentActivateAccountBinding =
        FragmentActivateAccountBinding.inflate(inflater)
}
