/*
 * Builds NavDirections for the navigation actions that leave the blank fragment. The class
 * constructor is private, so the companion's factory methods are the only way to get directions.
 * Actions without arguments reuse ActionOnlyNavDirections, while actions with arguments return
 * private data classes whose arguments getter builds a fresh Bundle on each read.
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

class BlankFragmentDirections private constructor() {
  companion object {
    fun actionToFeaturedScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_to_featuredScreen)

    fun actionToPeopleScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_to_PeopleScreen)

    fun actionToFilesScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_to_filesScreen)

    fun actionToEventsScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_to_eventsScreen)

    /**
     * Defaults to "organization", so a call with no argument gets that list type; the value goes
     * under the same bundle key the groups action uses.
     */
    fun actionToOrganizationScreen(StringNAVARGGROUPLISTTYPE: String = "organization"): NavDirections =
        ActionToOrganizationScreen(StringNAVARGGROUPLISTTYPE)

    /**
     * Takes the same parameter and bundle key as the organization action but defaults to "basic";
     * the two actions differ only in this default and in their action id.
     */
    fun actionToGroupsScreen(StringNAVARGGROUPLISTTYPE: String = "basic"): NavDirections =
        ActionToGroupsScreen(StringNAVARGGROUPLISTTYPE)

    fun actionToSettingsScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_to_settingsScreen)

    fun actionToAboutScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_to_aboutScreen)

    fun actionToExternalAppScreen(appEid: String): NavDirections = ActionToExternalAppScreen(appEid)

    fun actionToWebViewScreen(url: String, title: String): NavDirections = ActionToWebViewScreen(url,
        title)

    fun actionToTasksScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_to_tasksScreen)

    fun actionToJourneyOverviewScreen(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_journeyOverviewScreen)
  }

  /**
   * As a data class it has equality by argument value, so two directions with the same list type
   * compare equal.
   */
  private data class ActionToOrganizationScreen(
    val StringNAVARGGROUPLISTTYPE: String = "organization"
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_to_organizationScreen

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The receiving destination must read the argument under this exact literal key string.
        result.putString("@string/NAV_ARG_GROUP_LIST_TYPE", this.StringNAVARGGROUPLISTTYPE)
        return result
      }
  }

  private data class ActionToGroupsScreen(
    val StringNAVARGGROUPLISTTYPE: String = "basic"
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_to_groupsScreen

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("@string/NAV_ARG_GROUP_LIST_TYPE", this.StringNAVARGGROUPLISTTYPE)
        return result
      }
  }

  private data class ActionToExternalAppScreen(
    val appEid: String
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_to_externalAppScreen

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("appEid", this.appEid)
        return result
      }
  }

  private data class ActionToWebViewScreen(
    val url: String,
    val title: String
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_to_webViewScreen

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Both values are stored as strings, and the destination must read them under these same
        // two keys.
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
      }
  }
}
