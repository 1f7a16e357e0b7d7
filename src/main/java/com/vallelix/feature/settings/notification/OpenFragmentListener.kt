/*
 * Callbacks to open another settings screen, do-not-disturb or diagnostics.
 */
package com.vallelix.feature.settings.notification

interface OpenFragmentListener {
    fun openFragment(screen: SettingsScreen, landType: SettingsType?)
    fun openDnd()
    fun openNotificationDiagnostics()
}
