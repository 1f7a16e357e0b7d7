/*
 * Navigation request that carries no data, so a single object serves every use.
 */
package com.vallelix.ui.navigation

object NavigateToEventList : NavigateTo
