package com.vallelix.ui.activities

import com.vallelix.ui.view.FabAction

/**
 * What a screen hosted in the main screen's container hears from its host.
 */
interface FragmentContainerActionListener {
    /** The host wants the screen's configuration; the screen answers through [receiver]. */
    fun onUpdateRequired(receiver: ActivityConfigurationReceiver)

    fun onFabClicked(fabAction: FabAction)

    /** Returns true when the screen handled the key. */
    fun onKeyUp(keyCode: Int): Boolean

    fun onShown()

    /** The screen's tab was selected again while it was shown. */
    fun onReshown()

    /** Returns true when the screen handled the back press. */
    fun onBackPressed(): Boolean
}
