/*
 * Turns each compose model into a create or update call on the message service and passes one
 * triple downstream. Restriction state sets the commentable flag, and it sets a reactable flag
 * only when the separate comments-and-reactions toggle is on. The body, embed, mentions and media
 * come from helpers on SendMessageUseCase. A new message emits the created eid and its
 * conversation eid, while an edit emits the given messageEid and no conversation.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.request.EditedMessageRequest
import com.vallelix.module.data.model.api.request.NewMessageRequest
import com.vallelix.module.data.model.domain.ComposeMessageModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class SendMessageUseCaseExecuteMap1Collector(

    private val collector: FlowCollector<Triple<String?, String?, ComposeMessageModel>>,

    private val sendMessageUseCase: SendMessageUseCase, private val isEdit: Boolean, private val isMarkdown: Boolean, private val networkEid: String, private val messageEid: String
) : FlowCollector<ComposeMessageModel> {


    override suspend fun emit(value: ComposeMessageModel) {
        val m = value
        val response: Triple<String?, String?, ComposeMessageModel>
        // NO_INTERACTIONS also blocks comments, so either of these two states gives false and
        // every other state gives true.
        val commentsAllowed = m.restrictionState != RestrictableModel.State.NOT_COMMENTABLE &&
                m.restrictionState != RestrictableModel.State.NO_INTERACTIONS
        // Takes only the current toggle value: first suspends until the combined flow emits once.
        val featureToggle = sendMessageUseCase.toggleRepositoryCo.combinedTogglesFlow.first()
        // Stays null when the toggle is off, so the request then carries no reactable value rather
        // than false.
        var reactionsAllowed: Boolean? = null
        if (featureToggle.separateCommentsAndReaction) {
            reactionsAllowed = m.restrictionState != RestrictableModel.State.NOT_REACTABLE &&
                    m.restrictionState != RestrictableModel.State.NO_INTERACTIONS
        }
        if (!isEdit) {
            val type = m.type.type
            // Exactly one of textBody and markdown is non-null, chosen by isMarkdown.
            val textBody = if (isMarkdown) null else m.body
            val markdown = if (isMarkdown) m.markdownBody else null
            val embed = with(sendMessageUseCase) { m.collectEmbed() }
            val mentionsRequest = m.mentions.map { mentionModel -> sendMessageUseCase.toLegacy(mentionModel) }
            val attachmentRequest = with(sendMessageUseCase) { m.collectAttachments() }
            val imageRequest = with(sendMessageUseCase) { m.collectImagesForUpdates() }
            val videoRequest = with(sendMessageUseCase) { m.collectVideos() }
            val fileAttachmentRequest = with(sendMessageUseCase) { m.collectFilesForUpdates() }
            // The same recipient result fills one slot only: for a COMMENT it goes out as
            // recipient with thread null, and for any other type it goes out as thread with
            // recipient null.
            var thread = sendMessageUseCase.recipient(m)
            if (m.type == MessageModel.Type.COMMENT) {
                thread = null
            }
            var recipient = sendMessageUseCase.recipient(m)
            if (m.type != MessageModel.Type.COMMENT) {
                recipient = null
            }
            val request = NewMessageRequest(type, textBody, markdown, commentsAllowed, reactionsAllowed, null, null, null, null, thread, emptyList(), recipient, m.parentCommentEid, embed, mentionsRequest, attachmentRequest, imageRequest, videoRequest, fileAttachmentRequest, null
            )
            val createResponse = sendMessageUseCase.messageService.createMessage(networkEid, request)
            // The conversation eid is null when the response has no data or no conversation, and
            // the next stage receives it as is.
            response = Triple<String?, String?, ComposeMessageModel>(createResponse.eid, createResponse.data?.conversation?.eid, m)
        } else {
            val textBody = if (isMarkdown) null else m.body
            val markdown = if (isMarkdown) m.markdownBody else null
            val embed = with(sendMessageUseCase) { m.collectEmbed() }
            val mentionsRequest = m.mentions.map { mentionModel -> sendMessageUseCase.toLegacy(mentionModel) }
            val attachmentRequest = with(sendMessageUseCase) { m.collectAttachments() }
            val imageRequest = with(sendMessageUseCase) { m.collectImagesForUpdates() }
            val videoRequest = with(sendMessageUseCase) { m.collectVideos() }
            val fileAttachmentRequest = with(sendMessageUseCase) { m.collectFilesForUpdates() }
            // For comments both flags are null, so a comment edit sends no restriction flags.
            // Other types resend the flags computed above.
            val isCommentable = if (m.type != MessageModel.Type.COMMENT) commentsAllowed else null
            val isReactable = if (m.type != MessageModel.Type.COMMENT) reactionsAllowed else null
            val request = EditedMessageRequest(textBody, markdown, embed, mentionsRequest, attachmentRequest, imageRequest, videoRequest, fileAttachmentRequest, isCommentable, isReactable)
            sendMessageUseCase.messageService.updateMessage(networkEid, messageEid, request)
            // The update response is not read. The triple echoes the edited messageEid with a null
            // conversation eid.
            response = Triple(messageEid, null, m)
        }
        // Exactly one triple goes downstream per incoming model, and only after the service call
        // has returned.
        collector.emit(response)
    }
}
