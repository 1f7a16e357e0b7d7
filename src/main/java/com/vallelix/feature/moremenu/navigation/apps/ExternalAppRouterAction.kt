/*
 * Holds router actions, whose single case names the app to open by eid.
 */
package com.vallelix.feature.moremenu.navigation.apps

sealed class ExternalAppRouterAction {
    data class NavigateToApp(val appEid: String) : ExternalAppRouterAction()
}
