package com.vallelix.ui.models

/**
 * The one assignee picked for a new task.
 */
data class TaskAssigneeUiModel(
    val eid: String,
    val name: String,
    val imageUrl: String?
) {
    val avatarUrl: String? get() = imageUrl
    val assignToText: String get() = name
}
