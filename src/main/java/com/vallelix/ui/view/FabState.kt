/*
 * Says whether the button offers no action, one action or several.
 */
package com.vallelix.ui.view

sealed class FabState {
    object NONE : FabState()
    data class SINGLE(val action: FabAction) : FabState()
    data class MULTIPLE(val actions: List<FabAction>) : FabState()
}
