/*
 * Parameterless target that toIntent maps to the people screen intent.
 */
package com.vallelix.ui.navigation

object NavigateToPeople : NavigateTo
