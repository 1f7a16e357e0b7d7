/*
 * Provides argument-free NavDirections for the action action_to_JourneyCenterScreen through the
 * companion's single factory method.
 */
package com.vallelix.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class TimelineFragmentDirections private constructor() {
    companion object {
        fun actionToJourneyCenterScreen(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_to_JourneyCenterScreen)
        }
    }
}
