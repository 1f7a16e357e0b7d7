/*
 * Navigation target carrying a group eid, which toIntent turns into a group intent.
 */
package com.vallelix.ui.navigation

data class NavigateToGroup(val groupEid: String) : NavigateTo
