/*
 * Parameterless target that toIntent maps to the organization screen intent.
 */
package com.vallelix.ui.navigation

object NavigateToOrganization : NavigateTo
