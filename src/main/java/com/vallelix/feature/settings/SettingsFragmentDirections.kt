/*
 * Builds the navigation action from the settings screen to the legal screen, reached only through
 * its companion.
 */
package com.vallelix.feature.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class SettingsFragmentDirections private constructor() {
    companion object {
        fun actionSettingsScreenToLegalScreen(): NavDirections =
            ActionOnlyNavDirections(R.id.action_settingsScreen_to_legalScreen)
    }
}
