/*
 * Builds navigation actions from the tasks screen to a task detail, to sort and filter, and to the
 * compose screen. Only the detail action carries its own arguments. Sort and filter needs none,
 * and compose hands off to the tasks graph.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.vallelix.ritualsconnect.R
import nl.vallelix.vallelix.TasksGraphDirections

class TasksFragmentDirections private constructor() {
  private data class ActionToTaskDetailScreen(
    public val taskEid: String,
    public val isFromMyTasks: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_taskDetailScreen

    /**
     * A new Bundle is built on every read, and the keys "taskEid" and "isFromMyTasks" must match
     * the destination's argument names.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("taskEid", this.taskEid)
        result.putBoolean("isFromMyTasks", this.isFromMyTasks)
        return result
      }
  }

  companion object {
    public fun actionToTaskDetailScreen(taskEid: String, isFromMyTasks: Boolean = false):
        NavDirections = ActionToTaskDetailScreen(taskEid, isFromMyTasks)

    public fun actionTasksScreenToTaskSortAndFilterScreen(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tasksScreen_to_taskSortAndFilterScreen)

    public fun actionToComposeTaskScreen(taskOperation: TaskOperation): NavDirections =
        TasksGraphDirections.actionToComposeTaskScreen(taskOperation)
  }
}
