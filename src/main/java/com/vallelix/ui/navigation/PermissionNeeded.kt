/*
 * Parameterless marker target; toIntent has no branch for it and returns null.
 */
package com.vallelix.ui.navigation

object PermissionNeeded : NavigateTo
