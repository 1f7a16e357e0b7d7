/*
 * Maps one array of combined flow values onto a ComposeTaskModel and emits it to the collector.
 * Each slot is cast to the type its index stands for. If the combine order changes, or a slot is
 * still null, the matching cast throws instead of emitting.
 */
package com.vallelix.storage.repository.task

import com.vallelix.module.data.model.domain.ComposeTaskModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasTagsModel
import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.HasUploadsModelImpl
import com.vallelix.module.data.model.domain.MessageModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Builds a ComposeTaskModel from the latest values of the flows, in the order getTaskByEidFlow
 * combines them: message, title, body, task, recipients, attachments, tags, uploads.
 */
class ComposeTaskRepositoryGetTaskByEidFlowInlinedCombineClosure1x3 :
    suspend (FlowCollector<ComposeTaskModel>, Array<Any?>) -> Unit {
    /**
     * The suppression covers the cast of slot 7 to List<Nothing>. Its element type is erased at
     * runtime, so only the List part is checked.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<ComposeTaskModel>, values: Array<Any?>) {
        // The message is read once because it feeds both messageModel and the uploads model built
        // from slot 7.
        val message = values[0] as MessageModel
        collector.emit(
            ComposeTaskModel(
                messageModel = message,
                hasTitleModel = values[1] as HasTitleModel,
                hasBodyModel = values[2] as HasBodyModel,
                hasTaskModel = values[3] as HasTaskModel,
                hasRecipientsModel = values[4] as HasRecipientsModel,
                hasAttachmentsModel = values[5] as HasAttachmentsModel,
                hasTagsModel = values[6] as HasTagsModel,
                hasUploadsModel = HasUploadsModelImpl(message, values[7] as List<Nothing>)
            )
        )
    }
}
