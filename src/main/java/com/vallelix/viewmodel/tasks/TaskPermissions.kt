/*
 * Holds whether a user may assign group tasks and individual tasks.
 */
package com.vallelix.viewmodel.tasks

data class TaskPermissions(val canAssignGroupTasks: Boolean, val canAssignIndividualTasks: Boolean)
