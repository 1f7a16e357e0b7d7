/*
 * Parameterless target produced for UrlType.TasksList and mapped to the tasks intent.
 */
package com.vallelix.ui.navigation

object NavigateToTaskList : NavigateTo
