/*
 * Navigation target for a message's recipients; toIntent has no branch for it and returns null.
 */
package com.vallelix.ui.navigation

data class NavigateToRecipients(val messageEid: String) : NavigateTo
