/*
 * Navigation target for a news item, keyed by its message eid.
 */
package com.vallelix.ui.navigation

data class NavigateToNewsItem(val messageEid: String) : NavigateTo
