package com.vallelix.ui.fragments

import android.view.LayoutInflater
import nl.vallelix.vallelix.databinding.FragmentCommentsListBinding

/**
 * Inflates the comments list binding from a LayoutInflater alone, without a parent view.
 */
internal object CommentsListFragmentBindingClosure2 : (LayoutInflater) -> FragmentCommentsListBinding {
    /**
     * Inflated without a parent, so the layout's root layout params get no container to apply to.
     */
    override fun invoke(layoutInflater: LayoutInflater) = FragmentCommentsListBinding.inflate(layoutInflater)
}
