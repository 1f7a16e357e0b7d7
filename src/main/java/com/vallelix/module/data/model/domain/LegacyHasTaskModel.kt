/*
 * Task data from a MessageResponse, with base fields delegated to a LegacyMessageModel; counts and
 * dates are copied as sent.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

class LegacyHasTaskModel(message: MessageResponse) : HasTaskModel,
    MessageModel by LegacyMessageModel(message) {
    override val isCompleted: Boolean = message.isCompleted
    override val completedAt: Date? = message.completedAt
    /**
     * Null when no completing user is embedded.
     */
    override val completedBy: UserModel? = message.embedded?.completedBy?.toModel()
    override val numCompleted: Int = message.numCompleted
    override val numAssignees: Int = message.numAssignees
    /**
     * The when must cover every response task type plus null, so a new response type will not
     * compile until mapped here; a missing type becomes UNKNOWN.
     */
    override val taskType: HasTaskModel.Type = when (message.taskType) {
        MessageResponse.TaskType.INDIVIDUAL -> HasTaskModel.Type.INDIVIDUAL
        MessageResponse.TaskType.SHARED -> HasTaskModel.Type.SHARED
        MessageResponse.TaskType.SPLIT -> HasTaskModel.Type.SPLIT
        null -> HasTaskModel.Type.UNKNOWN
    }
    override val dueDate: Date? = message.dueDate
}
