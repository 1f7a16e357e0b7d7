/*
 * Parameterless navigation target that toIntent maps to the group list screen.
 */
package com.vallelix.ui.navigation

object NavigateToGroupList : NavigateTo
