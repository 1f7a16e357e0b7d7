package com.vallelix.feature.tasks.duedate

import androidx.navigation.NavDirections
import com.vallelix.ui.fragments.tasks.TaskOperation
import nl.vallelix.vallelix.TasksGraphDirections

/**
 * Exposes one navigation action, to the compose-task screen, by delegating to TasksGraphDirections
 * with the given TaskOperation.
 */
public class TaskDueDateFilterListFragmentDirections private constructor() {
  public companion object {
    public fun actionToComposeTaskScreen(taskOperation: TaskOperation): NavDirections =
        TasksGraphDirections.actionToComposeTaskScreen(taskOperation)
  }
}
