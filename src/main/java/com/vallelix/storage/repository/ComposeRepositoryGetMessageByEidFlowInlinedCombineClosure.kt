/*
 * Merges nine flows, each carrying one part of a message, into a single flow of
 * ComposeMessageModel. On collection, combineInternal waits until every flow has produced a value,
 * then passes the latest values to the block, which casts them and emits one assembled model. It
 * does this again whenever any flow emits. The suppression lets this file call combineInternal,
 * which is internal to kotlinx.coroutines.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasConversationModel
import com.vallelix.module.data.model.domain.HasMarkDownBodyModel
import com.vallelix.module.data.model.domain.HasParentCommentModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasUploadsModelImpl
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * The flows array must hold the part flows in the order the block unpacks them: message,
 * recipients, attachments, body, conversation, uploads, markdown body, parent comment,
 * restrictable.
 */
class ComposeRepositoryGetMessageByEidFlowInlinedCombineClosure(
    private val flows: Array<Flow<Any?>>,
) : Flow<ComposeMessageModel> {
    override suspend fun collect(collector: FlowCollector<ComposeMessageModel>) =
        collector.combineInternal(flows, ComposeRepositoryGetMessageByEidFlowInlinedCombineClosure1x2(flows)) { array ->
            // Latest values of the message part flows, in the order they were combined
            val (
                message,
                recipients,
                attachments,
                body,
                conversation,
                uploads,
                markdownBody,
                parentComment,
                restrictable,
            ) = array
            // If a position holds a value of the wrong type, for example because the flows were
            // given in another order, its cast throws ClassCastException and collection ends. The
            // model's arguments follow a different order than the array. Uploads is wrapped
            // together with the message in HasUploadsModelImpl.
            emit(
                ComposeMessageModel(
                    messageModel = message as MessageModel,
                    hasBodyModel = body as HasBodyModel,
                    hasMarkDownBodyModel = markdownBody as HasMarkDownBodyModel,
                    hasRecipientsModel = recipients as HasRecipientsModel,
                    hasAttachmentsModel = attachments as HasAttachmentsModel,
                    hasConversationModel = conversation as HasConversationModel,
                    hasUploadsModel = HasUploadsModelImpl(message, uploads as List<Nothing>),
                    hasParentCommentModel = parentComment as HasParentCommentModel,
                    restrictableModel = restrictable as RestrictableModel,
                ),
            )
        }
}
