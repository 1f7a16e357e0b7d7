/*
 * Builds the navigation action from the journey overview to the journey detail activity.
 */
package com.vallelix.feature.journeys.overview

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class JourneyOverviewFragmentDirections private constructor() {
    private data class ActionToJourneyDetailActivity(val journeyEid: String) : NavDirections {
        /**
         * Passes the journey id to the detail activity under the "journeyEid" argument key.
         */
        override val actionId: Int = R.id.action_to_journeyDetailActivity
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("journeyEid", this.journeyEid)
                return result
            }
    }

    companion object {
        /**
         * This factory is the only way to create the action, because the class itself is private.
         */
        fun actionToJourneyDetailActivity(journeyEid: String): NavDirections = ActionToJourneyDetailActivity(journeyEid)
    }
}
