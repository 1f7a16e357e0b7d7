/*
 * Navigation target for a task, mapped to an intent without the network eid.
 */
package com.vallelix.ui.navigation

data class NavigateToTask(val taskEid: String) : NavigateTo
