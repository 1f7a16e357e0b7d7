/*
 * Splits a task's assignees into completed and not-completed sets.
 */
package com.vallelix.feature.tasks.assignees

enum class TaskAssigneesCollectionType {
    COMPLETED,
    NOT_COMPLETED
}
