/*
 * A closed set of compose-screen requests. Data classes carry the ids and text each request needs;
 * ClearSuggestions is a single object because it needs none.
 */
package com.vallelix.feature.compose.message

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel

/**
 * What the compose screens ask of ComposeMessageInteractor; every action names its draft by
 * messageEid.
 */
sealed class ComposeAction {
    /**
     * otherUserEid and parentCommentEid are nullable, so a draft can be set up without either.
     */
    data class LoadData(
        val networkEid: String,
        val messageEid: String,
        val messageType: MessageModel.Type,
        val recipientEid: String,
        val recipientType: RecipientModel.Type,
        val otherUserEid: String?,
        val isMarkdown: Boolean,
        val parentCommentEid: String?,
    ) : ComposeAction()
    /**
     * Carries the markdown flag with each change, so the body can be read as plain or markdown
     * text.
     */
    data class BodyChanged(val messageEid: String, val text: CharSequence, val isMarkdown: Boolean) : ComposeAction()
    /**
     * start and count give the changed span within text.
     */
    data class CheckMentions(val networkEid: String, val text: CharSequence, val start: Int, val count: Int) : ComposeAction()
    data class CheckUrl(val messageEid: String, val text: CharSequence) : ComposeAction()
    object ClearSuggestions : ComposeAction()
    data class DiscardChanges(val messageEid: String) : ComposeAction()
    data class UpdateRecipient(val networkEid: String, val messageEid: String, val recipientEid: String) : ComposeAction()
    /**
     * uploadType is a plain string, not an enum.
     */
    data class UploadFile(val uri: String, val networkEid: String, val messageEid: String, val uploadType: String) : ComposeAction()
    /**
     * Holds the whole UI model, so the handler can use isNewUpload to tell a stored attachment
     * from a local upload.
     */
    data class DeleteAttachment(val messageEid: String, val attachment: ComposeAttachmentUiModel) : ComposeAction()
    /**
     * text is a CharSequence, so spans such as mentions stay with it.
     */
    data class SendMessage(
        val networkEid: String,
        val messageEid: String,
        val text: CharSequence,
        val isEdit: Boolean,
        val isMarkdown: Boolean,
    ) : ComposeAction()
}
