/*
 * Navigation target for a poll; toIntent adds the current network eid.
 */
package com.vallelix.ui.navigation

data class NavigateToPoll(val pollEid: String) : NavigateTo
