/*
 * Navigation target for a page eid, mapped to an intent without the network eid.
 */
package com.vallelix.ui.navigation

data class NavigateToPage(val pageEid: String): NavigateTo
