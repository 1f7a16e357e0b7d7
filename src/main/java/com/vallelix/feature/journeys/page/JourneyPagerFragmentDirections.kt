/*
 * Builds the navigation action that opens the journey completion dialog; the private constructor
 * leaves the companion factory as the only entry, and the journey id travels under the key
 * "journeyEid".
 */
package com.vallelix.feature.journeys.page

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class JourneyPagerFragmentDirections private constructor() {
  private data class ActionOpenJourneyCompletionDialog(
    val journeyEid: String,
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_open_journeyCompletionDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("journeyEid", this.journeyEid)
        return result
      }
  }

  companion object {
    fun actionOpenJourneyCompletionDialog(journeyEid: String): NavDirections =
        ActionOpenJourneyCompletionDialog(journeyEid)
  }
}
