/*
 * Exposes the compose-task navigation action from the detail screen by delegating to the tasks
 * graph's shared action; only the companion is usable.
 */
package com.vallelix.ui.fragments.tasks

import androidx.navigation.NavDirections

import nl.vallelix.vallelix.TasksGraphDirections

public class TaskDetailFragmentDirections private constructor() {
  public companion object {
    public fun actionToComposeTaskScreen(taskOperation: TaskOperation): NavDirections =
        TasksGraphDirections.actionToComposeTaskScreen(taskOperation)
  }
}
