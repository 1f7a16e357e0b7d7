package com.vallelix.ui.activities

/**
 * The host of a screen: takes the toolbar, FAB and navigation setup the screen asks for.
 */
interface ActivityConfigurationReceiver {
    fun update(configuration: ActivityConfiguration)
}
