/*
 * Builds the navigation action from the sort-and-filter options screen to the due-date filter
 * screen. The selected filters travel as an int array in the argument bundle under the key
 * "dueDateFilters".
 */
package com.vallelix.feature.tasks.sorting

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R

/**
 * The private constructor leaves the companion factory as the only way to get an instance.
 */
public class TaskSortFilterOptionsFragmentDirections private constructor() {
  private data class ActionToTaskDueDateFilterScreen(
    public val dueDateFilters: IntArray,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_taskDueDateFilterScreen

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on each read, so callers never share one instance.
        val result = Bundle()
        result.putIntArray("dueDateFilters", this.dueDateFilters)
        return result
      }
  }

  public companion object {
    public fun actionToTaskDueDateFilterScreen(dueDateFilters: IntArray): NavDirections =
        ActionToTaskDueDateFilterScreen(dueDateFilters)
  }
}
