/*
 * Holds values for toolbar, FAB and button setup; @JvmOverloads lets Java callers omit the three
 * defaulted trailing parameters.
 */
package com.vallelix.ui.activities

import com.vallelix.ui.view.FabState

data class ActivityConfiguration @JvmOverloads constructor(
    val toolbarTitle: String,
    val toolbarElevation: Float,
    val fabState: FabState,
    val isUpButtonEnabled: Boolean,
    val isSearchButtonEnabled: Boolean = false,
    val isRestrictedContent: Boolean = false,
    val isToolbarVisible: Boolean? = true
)
