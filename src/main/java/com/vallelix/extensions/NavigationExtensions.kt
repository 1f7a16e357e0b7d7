package com.vallelix.extensions

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only when the current destination has the action, so a repeated tap does not crash.
 */
fun NavController.navigateSafe(directions: NavDirections) {
    // A null current destination also skips navigation, silently.
    if (currentDestination?.getAction(directions.actionId) != null) navigate(directions)
}

/**
 * Same rule for a bare action id.
 */
fun NavController.navigateSafe(@IdRes actionId: Int) {
    if (currentDestination?.getAction(actionId) != null) navigate(actionId)
}
