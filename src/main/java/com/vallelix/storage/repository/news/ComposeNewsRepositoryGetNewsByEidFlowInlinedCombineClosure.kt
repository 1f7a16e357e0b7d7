/*
 * Merges source flows into one stream of ComposeNewsModel, rebuilding the whole model from the
 * latest value of each source whenever any source emits. The order of the array is the contract.
 * Index 0 must yield a MessageModel. Indexes 1 to 9 yield the title, body, HTML body, recipients,
 * attachments, acknowledgeable, publish date, header image and restrictable parts. Index 10 yields
 * a list of uploads and index 11 a Boolean.
 */
package com.vallelix.storage.repository.news

import com.vallelix.module.data.model.domain.AcknowledgeableModel
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasHeaderImageModel
import com.vallelix.module.data.model.domain.HasHtmlBodyModel
import com.vallelix.module.data.model.domain.HasPublishDateModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.HasUploadsModelImpl
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.UploadModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class ComposeNewsRepositoryGetNewsByEidFlowInlinedCombineClosure(
    private val flows: Array<Flow<*>>
) : Flow<ComposeNewsModel> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsModel>) {
        // combine emits nothing until every flow has produced a value. A wrong order or type at
        // any index throws ClassCastException on the first combined emission.
        combine(*flows) {
            val message = it[0] as MessageModel
            val title = it[1] as HasTitleModel
            val body = it[2] as HasBodyModel
            val htmlBody = it[3] as HasHtmlBodyModel
            val recipients = it[4] as HasRecipientsModel
            val attachments = it[5] as HasAttachmentsModel
            val acknowledgeable = it[6] as AcknowledgeableModel
            val publishDate = it[7] as HasPublishDateModel
            val headerImage = it[8] as HasHeaderImageModel
            val restrictable = it[9] as RestrictableModel
            // The uploads arrive as a plain list and are paired with the message here. The cast
            // checks only that the value is a List, not its element type.
            @Suppress("UNCHECKED_CAST")
            val uploads = HasUploadsModelImpl(message, it[10] as List<UploadModel>)
            val scheduledFromMottoTask = it[11] as Boolean

            ComposeNewsModel(
                message,
                title,
                body,
                htmlBody,
                recipients,
                attachments,
                uploads,
                acknowledgeable,
                publishDate,
                headerImage,
                restrictable,
                scheduledFromMottoTask
            )
        }.collect(collector)
    }
}
