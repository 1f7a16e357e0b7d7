/*
 * Holds a message's eid, type and permissions together with its task state, so a single immutable
 * value serves as both a HasTaskModel and a MessageModel.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

data class HasTaskModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val isCompleted: Boolean,
    override val completedAt: Date?,
    override val completedBy: UserModel?,
    override val numCompleted: Int,
    override val numAssignees: Int,
    override val taskType: HasTaskModel.Type,
    override val dueDate: Date?
) : HasTaskModel, MessageModel {

    /**
     * Copies eid, type and permissions from an existing MessageModel and adds the task fields.
     * Omitted completion fields default to not completed, no timestamp or user, and zero counts,
     * so a new task reads as 0 of 0 completed.
     */
    constructor(
        messageModel: MessageModel,
        taskType: HasTaskModel.Type,
        dueDate: Date?,
        isCompleted: Boolean = false,
        completedAt: Date? = null,
        completedBy: UserModel? = null,
        numCompleted: Int = 0,
        numAssignees: Int = 0
    ) : this(
        eid = messageModel.eid,
        type = messageModel.type,
        permissions = messageModel.permissions,
        isCompleted = isCompleted,
        completedAt = completedAt,
        completedBy = completedBy,
        numCompleted = numCompleted,
        numAssignees = numAssignees,
        taskType = taskType,
        dueDate = dueDate
    )
}
