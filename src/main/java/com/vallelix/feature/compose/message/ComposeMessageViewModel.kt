/*
 * Turns compose screen input into ComposeAction values posted through the CoViewModel base, and
 * stateReducer folds each ComposeResult back into ComposeState. init must run first. It records
 * the edit and markdown flags that bodyChanged and sendMessage read later, then posts LoadData
 * and, for a recipient update, UpdateRecipient. Each MessageLoaded result rebuilds the draft, its
 * attachments and its send status. A SENDING status is kept across those reloads until a send
 * result replaces it.
 */
package com.vallelix.feature.compose.message

import android.text.SpannableString
import com.vallelix.module.data.model.domain.EmbedUrlModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.models.UserUiModel
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

/**
 * Drafts a message (update, comment or private message) for the compose screens.
 */
class ComposeMessageViewModel @Inject constructor(
    interactor: ComposeMessageInteractor,
    private val attachmentUiMappers: AttachmentUiMappers,
) : CoViewModel<ComposeAction, ComposeResult, ComposeState>(interactor) {

    /**
     * Set by init. sendMessage ORs it with its own argument, so a session started as an edit is
     * still sent as an edit even when a later call passes false.
     */
    private var isEdit = false
    /**
     * Set by init and attached to BodyChanged and SendMessage. sendStatus does not read this
     * field; it uses the isMarkdown carried on MessageLoaded.
     */
    private var isMarkdown = false

    /**
     * Starts (or resumes) the draft messageEid, addressed to recipientEid unless the draft already
     * has recipients.
     */
    @Suppress("LongParameterList")
    fun init(
        networkEid: String,
        messageEid: String,
        messageType: MessageModel.Type,
        recipientEid: String,
        recipientType: RecipientModel.Type,
        otherUserEid: String?,
        isEdit: Boolean,
        isMarkdown: Boolean,
        isRecipientUpdate: Boolean,
        parentCommentEid: String?,
    ) {
        this.isEdit = isEdit
        this.isMarkdown = isMarkdown
        // LoadData is posted before any UpdateRecipient, so the draft load is requested ahead of
        // the recipient change.
        postAction(
            ComposeAction.LoadData(networkEid, messageEid, messageType, recipientEid, recipientType, otherUserEid, isMarkdown, parentCommentEid)
        )
        // recipientEid is applied to the draft as a separate update only when the caller asks for
        // it.
        if (isRecipientUpdate) {
            updateRecipient(networkEid, messageEid, recipientEid)
        }
    }

    fun bodyChanged(networkEid: String, messageEid: String, text: CharSequence, messageType: MessageModel.Type) {
        // The text is wrapped in a new SpannableString before it goes into the action.
        postAction(ComposeAction.BodyChanged(messageEid, SpannableString(text), isMarkdown))
        // URL preview checks run only for UPDATE messages. Comments and private messages post only
        // BodyChanged.
        if (messageType == MessageModel.Type.UPDATE) {
            postAction(ComposeAction.CheckUrl(messageEid, text))
        }
    }

    fun checkMentions(networkEid: String, messageEid: String, text: CharSequence, start: Int, count: Int) {
        // The text is turned into a plain String, dropping any spans, before the mention lookup.
        postAction(ComposeAction.CheckMentions(networkEid, text.toString(), start, count))
    }

    fun clearUserSuggestions() {
        postAction(ComposeAction.ClearSuggestions)
    }

    fun updateRecipient(networkEid: String, messageEid: String, recipientEid: String) {
        postAction(ComposeAction.UpdateRecipient(networkEid, messageEid, recipientEid))
    }

    fun uploadFile(uri: String, networkEid: String, messageEid: String, messageType: MessageModel.Type, uploadType: String) {
        postAction(ComposeAction.UploadFile(uri, networkEid, messageEid, uploadType))
    }

    fun deleteAttachment(networkEid: String, messageEid: String, attachment: ComposeAttachmentUiModel) {
        postAction(ComposeAction.DeleteAttachment(messageEid, attachment))
    }

    fun sendMessage(networkEid: String, messageEid: String, text: CharSequence?, isEdit: Boolean) {
        // A null text becomes an empty SpannableString. The edit flag is true if either this call
        // or init marked an edit, so init(isEdit = true) followed by sendMessage(isEdit = false)
        // still sends an edit.
        postAction(ComposeAction.SendMessage(networkEid, messageEid, SpannableString(text ?: ""), isEdit || this.isEdit, isMarkdown))
    }

    fun discardChanges(messageEid: String) {
        postAction(ComposeAction.DiscardChanges(messageEid))
    }

    override fun getDefaultState() = ComposeState()

    override fun stateReducer(): (ComposeState, ComposeResult) -> ComposeState = { state, result ->
        when (result) {
            is ComposeResult.MessageLoaded -> {
                // File attachments and in-progress uploads are mapped into one list and then split
                // by type. FILE items go to files, and every other type goes to images.
                val attachments = attachmentUiMappers.fileAttachments(result.message.attachments) +
                    attachmentUiMappers.uploads(result.message.uploads)
                // messageLoaded gets a new one-shot only when the loaded eid differs from the
                // current message, which includes the first load while message is null. Repeated
                // reloads of the same draft therefore don't deliver it again.
                state.copy(
                    message = result.message,
                    messageLoaded = if (state.message?.eid == result.message.eid) state.messageLoaded else OneShot(result.message),
                    files = attachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.FILE },
                    images = attachments.filter { it.type != ComposeAttachmentUiModel.AttachmentType.FILE },
                    embed = result.message.attachments.filterIsInstance<EmbedUrlModel>().firstOrNull(),
                    status = if (state.status == ComposeState.Status.SENDING) state.status else sendStatus(result),
                )
            }
            is ComposeResult.SuggestionsLoaded -> state.copy(
                isShowUserSuggestions = result.users.isNotEmpty(),
                userSuggestions = ComposeState.UserSuggestions(
                    result.users.map {
                        // A null isExternal counts as not external.
                        UserUiModel(it.eid, it.name.fullName, it.avatarUrl, it.jobTitle, isExternal = it.isExternal == true, userState = it.userState)
                    },
                    result.start,
                    result.end
                )
            )
            is ComposeResult.ClearSuggestions -> state.copy(isShowUserSuggestions = false, userSuggestions = null)
            is ComposeResult.ShowUIChanged -> state.copy(isShowUI = result.isShow)
            is ComposeResult.UrlMetaLoadingStarted -> state.copy(isUrlMetaLoading = result.showEmbedPlaceholder)
            is ComposeResult.UrlMetaFinished -> state.copy(isUrlMetaLoading = false)
            is ComposeResult.UploadFailed -> state.copy(uploadAttachmentFailed = OneShot(result.upload))
            is ComposeResult.ReceivedRealConversationEid -> state.copy(receivedRealConversationEid = OneShot(result.realConversationEid))
            is ComposeResult.SendStarted -> state.copy(status = ComposeState.Status.SENDING)
            is ComposeResult.SendFailed -> state.copy(status = ComposeState.Status.CAN_SEND, sendError = OneShot(result.error))
            is ComposeResult.SendFinished -> state.copy(status = ComposeState.Status.SENDING_SUCCEED, sendingSucceed = OneShot(Unit))
        }
    }

    /**
     * A draft can be sent once it has a text or an attachment, and no upload is still running.
     */
    private fun sendStatus(result: ComposeResult.MessageLoaded): ComposeState.Status {
        val message = result.message
        // Markdown drafts are judged by markdownBody and all others by body.
        val text = if (result.isMarkdown) message.markdownBody else message.body
        val uploading = message.uploads.any { it.state !is UploadModel.State.Finished }
        // For example, blank text with one finished upload counts as content with nothing
        // uploading, giving CAN_SEND. The same draft while that upload is still running gives
        // CAN_NOT_SEND.
        val hasContent = !text.isNullOrBlank() || message.attachments.isNotEmpty() || message.uploads.isNotEmpty()
        return if (hasContent && !uploading) ComposeState.Status.CAN_SEND else ComposeState.Status.CAN_NOT_SEND
    }
}
