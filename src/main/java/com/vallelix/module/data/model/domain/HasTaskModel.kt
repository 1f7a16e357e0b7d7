/*
 * Task state on a message: completion, counts, due date and a type with UNKNOWN beside its three
 * kinds.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface HasTaskModel : MessageModel {
    val isCompleted: Boolean
    val completedAt: Date?
    val completedBy: UserModel?
    val numCompleted: Int
    val numAssignees: Int
    val taskType: Type
    val dueDate: Date?

    enum class Type { INDIVIDUAL, SHARED, SPLIT, UNKNOWN }
}
