package com.vallelix.ui.activities

import com.vallelix.ui.view.FabAction

/**
 * A [FragmentContainerActionListener] that ignores every call it does not override.
 */
interface SimpleFragmentContainerActionListener : FragmentContainerActionListener {
    override fun onFabClicked(fabAction: FabAction) {}

    override fun onKeyUp(keyCode: Int): Boolean = false

    override fun onShown() {}

    override fun onReshown() {}

    /**
     * false means not handled, so the key or Back press goes on to the default handling.
     */
    override fun onBackPressed(): Boolean = false
}
