/*
 * Builds the navigation from the journey steps screen to the journey pager screen. The companion
 * factory wraps a position and a journey eid in a private NavDirections. That object puts both
 * values into a bundle for the action R.id.action_to_journeyPagerScreen.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class JourneyStepsFragmentDirections private constructor() {
    private data class ActionToJourneyPagerScreen(
        val position: Int = 0,
        val journeyEid: String
    ) : NavDirections {
        override val actionId = R.id.action_to_journeyPagerScreen

        @Suppress("CyclomaticComplexMethod")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The receiving screen must read these exact keys. If the caller leaves out
                // position, the value sent is 0.
                result.putInt("position", this.position)
                result.putString("journeyEid", this.journeyEid)
                return result
            }
    }

    companion object {
        fun actionToJourneyPagerScreen(position: Int = 0, journeyEid: String): NavDirections =
            ActionToJourneyPagerScreen(position, journeyEid)
    }
}
