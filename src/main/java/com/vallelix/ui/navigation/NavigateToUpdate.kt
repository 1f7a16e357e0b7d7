/*
 * Navigation target for an update message, keyed by its message eid.
 */
package com.vallelix.ui.navigation

data class NavigateToUpdate(val messageEid: String) : NavigateTo
