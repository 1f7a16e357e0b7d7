/*
 * Navigation request for one event, identified only by its message eid.
 */
package com.vallelix.ui.navigation

data class NavigateToEvent(
    val messageEid: String
) : NavigateTo
