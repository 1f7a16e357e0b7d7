/*
 * A single shared function object that inflates the task-create view binding from the given
 * LayoutInflater, with no parent view.
 */
package com.vallelix.ui.fragments.tasks

import android.view.LayoutInflater

import nl.vallelix.vallelix.databinding.FragmentTaskCreateBinding

internal object ComposeTaskFragmentBindingClosure2 : (LayoutInflater) -> FragmentTaskCreateBinding {
    override fun invoke(layoutInflater: LayoutInflater) = FragmentTaskCreateBinding.inflate(layoutInflater)
}
