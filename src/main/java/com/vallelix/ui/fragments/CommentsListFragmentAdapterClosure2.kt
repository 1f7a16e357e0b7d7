package com.vallelix.ui.fragments

import com.vallelix.controller.adapter.DelegatableAdapter

/**
 * A stateless function object that makes the comments list adapter.
 */
internal object CommentsListFragmentAdapterClosure2 : () -> DelegatableAdapter {
    /**
     * Each call builds a new, empty adapter; the comment delegate is added once toggles arrive.
     */
    override fun invoke(): DelegatableAdapter = DelegatableAdapter()
}
