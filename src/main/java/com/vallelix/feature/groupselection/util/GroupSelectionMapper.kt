/*
 * Maps recipient-picker collection types to the message type they create, so that a picker can be
 * tied to a task, update, news item, event or poll.
 */
package com.vallelix.feature.groupselection.util

import com.vallelix.feature.groupselection.GroupSelectionCollectionType
import com.vallelix.module.data.model.domain.MessageModel

object GroupSelectionMapper {

    /**
     * Only the five recipient-picker types are accepted. Any other collection type, such as
     * PeopleFilter, throws an IllegalArgumentException, so callers must pass a picker type.
     */
    fun getMessageTypeByCollectionType(type: GroupSelectionCollectionType): MessageModel.Type = when (type) {
        is GroupSelectionCollectionType.RecipientPickerForTasks -> MessageModel.Type.TASK
        is GroupSelectionCollectionType.RecipientPickerForUpdates -> MessageModel.Type.UPDATE
        is GroupSelectionCollectionType.RecipientPickerForNews -> MessageModel.Type.NEWS
        is GroupSelectionCollectionType.RecipientPickerForEvents -> MessageModel.Type.EVENT
        is GroupSelectionCollectionType.RecipientPickerForPolls -> MessageModel.Type.POLL
        else -> throw IllegalArgumentException("Unsupported type: $type")
    }
}
