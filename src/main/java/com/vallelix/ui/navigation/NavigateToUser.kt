/*
 * Navigation target for a user; toIntent adds the current network eid.
 */
package com.vallelix.ui.navigation

data class NavigateToUser(val userEid: String) : NavigateTo
