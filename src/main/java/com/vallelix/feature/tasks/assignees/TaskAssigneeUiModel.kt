/*
 * Display data for one task assignee, which is either a user or a group.
 */
package com.vallelix.feature.tasks.assignees

data class TaskAssigneeUiModel(
    val eid: String,
    val name: String,
    val avatarUrl: String?,
    val description: String,
    val type: Type
) {
    enum class Type {
        USER,
        GROUP
    }
}
