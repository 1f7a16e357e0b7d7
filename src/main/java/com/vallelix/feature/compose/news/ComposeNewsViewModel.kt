/*
 * Turns news compose input into ComposeNewsAction values posted through the CoViewModel base, and
 * shares that stream with the header image delegate. init(newsEid, networkEid) must be called
 * first, because the actions that carry the ids read the two lateinit fields and throw if they are
 * unset. The reducer folds ComposeNewsResult values and HeaderImageResults into ComposeNewsState:
 * LoadNewsDone rebuilds attachments and send status, and the other results set flags or OneShot
 * events. onCleared asks the interactor to clear the composer state for the draft once its id is
 * known.
 */
package com.vallelix.feature.compose.news

import android.net.Uri
import com.vallelix.feature.compose.message.ComposeAttachmentUiModel
import com.vallelix.feature.header.CoverImage
import com.vallelix.feature.header.Events
import com.vallelix.feature.header.HeaderImageAction
import com.vallelix.feature.header.HeaderImageResults
import com.vallelix.feature.header.ShowCoverImageMenu
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.composer.ComposeHeaderImageViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import java.time.LocalDateTime
import java.time.ZonedDateTime
import javax.inject.Inject

/**
 * Drafts a news item: every edit is posted as an action and stored by the interactor's repository;
 * the cover image actions go through the header image delegate.
 */
class ComposeNewsViewModel @Inject constructor(
    private val interactor: ComposeNewsInteractor,
    private val headerImageDelegate: ComposeHeaderImageViewModelDelegate.Imp,
    private val attachmentUiMappers: AttachmentUiMappers,
) : CoViewModel<Action, Result, ComposeNewsState>(interactor),
    ComposeHeaderImageViewModelDelegate by headerImageDelegate {

    private lateinit var newsEid: String
    private lateinit var networkEid: String

    init {
        // The delegate's actions are routed through this ViewModel's postAction, so the
        // HeaderImageResults they produce reach reduceHeaderImage.
        headerImageDelegate.postAction = { postAction(it) }
    }

    fun init(newsEid: String, networkEid: String) {
        this.newsEid = newsEid
        this.networkEid = networkEid
    }

    fun loadNews(isEditing: Boolean) = postAction(ComposeNewsAction.LoadNews(networkEid, newsEid, isEditing))

    fun initRecipient() = postAction(ComposeNewsAction.InitRecipient(networkEid))

    fun loadDefaultRecipient() = postAction(ComposeNewsAction.LoadDefaultRecipient(newsEid, networkEid))

    fun loadRecipient(recipientEid: String, isFirstLoad: Boolean = false) =
        postAction(ComposeNewsAction.LoadRecipient(newsEid, networkEid, recipientEid, isFirstLoad))

    fun onRemoveRecipientClicked() = postAction(ComposeNewsAction.RemoveRecipient(newsEid))

    fun onSelectRecipientClicked() = postAction(ComposeNewsAction.OpenRecipientList)

    fun onTitleTextChanged(title: String) = postAction(ComposeNewsAction.TitleTextChanged(newsEid, title))

    fun onBodyTextChanged(body: String) = postAction(ComposeNewsAction.BodyTextChanged(newsEid, body))

    fun isAcknowledgeableChanged(checked: Boolean) =
        postAction(ComposeNewsAction.IsAcknowledgeableChanged(newsEid, checked))

    fun allowCommentAndReactionChanged(checked: Boolean) =
        postAction(ComposeNewsAction.AllowCommentAndReactionChanged(newsEid, checked))

    fun allowCommentChanged(checked: Boolean) = postAction(ComposeNewsAction.AllowCommentChanged(newsEid, checked))

    fun allowReactionChanged(checked: Boolean) = postAction(ComposeNewsAction.AllowReactionChanged(newsEid, checked))

    fun setLoseFormattingAcknowledged(acknowledged: Boolean) =
        postAction(ComposeNewsAction.SetLoseFormattingAcknowledged(newsEid, acknowledged))

    fun onToggleAttachMenuVisibility(visible: Boolean) = postAction(ComposeNewsAction.ToggleAttachMenuVisibility(visible))

    fun openDatePicker() = postAction(ComposeNewsAction.OpenDateTimePicker)

    fun publishDateSelected(date: LocalDateTime) = postAction(ComposeNewsAction.PublishDateSelected(newsEid, date))

    /**
     * The newsEid parameter shadows the field, so the background is saved for the draft the caller
     * names rather than the one set by init.
     */
    fun saveHeaderBackgroundEid(headerBackgroundEid: String?, newsEid: String) =
        postAction(ComposeNewsAction.SaveHeaderBackground(newsEid, headerBackgroundEid))

    fun uploadFile(uri: String, uploadType: String?) =
        postAction(ComposeNewsAction.UploadFile(newsEid, networkEid, uri, MessageModel.Type.NEWS, uploadType))

    /**
     * New uploads are deleted by numeric id, so attachment.id must parse as a Long or toLong
     * throws NumberFormatException. Existing attachments are deleted by their string id.
     */
    fun deleteAttachment(attachment: ComposeAttachmentUiModel) = postAction(
        if (attachment.isNewUpload) {
            ComposeNewsAction.DeleteUpload(networkEid, newsEid, attachment.id.toLong())
        } else {
            ComposeNewsAction.DeleteAttachment(networkEid, newsEid, attachment.id)
        }
    )

    fun attachMediaClicked() = postAction(ComposeNewsAction.AttachMediaClicked(newsEid))

    fun onSendClicked(isEditing: Boolean) = postAction(ComposeNewsAction.SendClicked(newsEid, networkEid, isEditing))

    fun onBackPressed() = postAction(ComposeNewsAction.BackPressed(newsEid))

    /** Removing the cover also clears the header image stored with the draft. */
    override fun deleteHeaderImageConfirmed() {
        // The delegate handles its part first. SaveHeaderBackground with null then removes the
        // header background stored with the draft.
        headerImageDelegate.deleteHeaderImageConfirmed()
        postAction(ComposeNewsAction.SaveHeaderBackground(newsEid, null))
    }

    override fun onCleared() {
        super.onCleared()
        // The isInitialized check lets onCleared run even when init never did.
        if (::newsEid.isInitialized) interactor.clearComposerState(newsEid)
    }

    /**
     * Every event starts empty and every flag false. status stays CAN_NOT_SEND until the first
     * LoadNewsDone.
     */
    override fun getDefaultState() = ComposeNewsState(
        acknowledgeableEnabled = false,
        duplicateNewsEnabled = false,
        showCoverImageMenu = OneShot.empty(),
        openPublishDatePicket = OneShot.empty(),
        events = OneShot.empty(),
        coverImage = null,
        headerBackgroundEid = OneShot.empty(),
        lastCapturedCoverImageEmptyFile = null,
        lastCapturedCoverImageFile = null,
        lastCroppedCoverImageFile = null,
        cropAbleImage = OneShot.empty(),
        openRecipientList = OneShot.empty(),
        hideKeyboard = OneShot.empty(),
        showDiscardMessage = OneShot.empty(),
        toggleAttachMenu = OneShot.empty(),
        showAttachmentOptions = OneShot.empty(),
        files = emptyList(),
        images = emptyList(),
        videos = emptyList(),
        status = ComposeNewsState.Status.CAN_NOT_SEND,
        sendingSucceed = OneShot.empty(),
        recipientRemovedByUser = false,
        error = OneShot.empty(),
    )

    @Suppress("CyclomaticComplexMethod")
    override fun stateReducer(): (ComposeNewsState, Result) -> ComposeNewsState = { state, result ->
        when (result) {
            is ComposeNewsResult.LoadNewsDone -> {
                // Attachments are split three ways here. An item whose type is none of FILE, IMAGE
                // or VIDEO lands in no list.
                val attachments = attachmentUiMappers.fileAttachments(result.news.attachments) +
                    attachmentUiMappers.uploads(result.news.uploads)
                // A reload during sending keeps SENDING. Otherwise sendStatus recomputes the
                // status from the loaded draft.
                state.copy(
                    news = result.news,
                    acknowledgeableEnabled = result.acknowledgeableEnabled,
                    duplicateNewsEnabled = result.duplicateNewsEnabled,
                    files = attachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.FILE },
                    images = attachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.IMAGE },
                    videos = attachments.filter { it.type == ComposeAttachmentUiModel.AttachmentType.VIDEO },
                    status = if (state.status == ComposeNewsState.Status.SENDING) state.status else sendStatus(result.news),
                )
            }
            ComposeNewsResult.InitRecipientSucceed -> state.copy(isRecipientGroupsLoaded = true)
            ComposeNewsResult.InitRecipientFailed -> state.copy(isRecipientGroupsLoaded = false)
            is ComposeNewsResult.DefaultRecipientLoaded -> state.copy(isSingleRecipient = result.isRecipientsFeatureDisabled)
            // recipientRemovedByUser records whether the last recipient change was a manual
            // removal. Loading a recipient by eid clears it, and RecipientRemoved sets it.
            ComposeNewsResult.RecipientLoadedByEid -> state.copy(recipientRemovedByUser = false)
            ComposeNewsResult.RecipientRemoved -> state.copy(recipientRemovedByUser = true)
            // The picker opens on the draft's publishAt, or on the current time when no draft is
            // loaded or no date is set.
            ComposeNewsResult.OpenDateTimePicker -> state.copy(
                openPublishDatePicket = OneShot(
                    ComposeNewsState.ShowPublishDatePicker(state.news?.publishAt ?: ZonedDateTime.now())
                )
            )
            ComposeNewsResult.OpenRecipientList -> state.copy(openRecipientList = OneShot(Unit))
            ComposeNewsResult.HideKeyboard -> state.copy(hideKeyboard = OneShot(Unit))
            is ComposeNewsResult.ShowDiscardMessageDialog -> state.copy(showDiscardMessage = OneShot(result.hasNewsText))
            is ComposeNewsResult.ToggleAttachMenuVisibility -> state.copy(toggleAttachMenu = OneShot(result.visible))
            is ComposeNewsResult.ShowAttachmentOptions -> state.copy(showAttachmentOptions = OneShot(result.options))
            is ComposeNewsResult.UploadFailed -> state
            ComposeNewsResult.SendStarted -> state.copy(status = ComposeNewsState.Status.SENDING)
            is ComposeNewsResult.SendFinished -> state.copy(
                status = ComposeNewsState.Status.SENDING_SUCCEED,
                sendingSucceed = OneShot(result),
            )
            is ComposeNewsResult.SendFailed -> state.copy(status = ComposeNewsState.Status.CAN_SEND, error = OneShot(result.error))
            is ComposeNewsResult.Error -> state.copy(error = OneShot(result.error))
            is HeaderImageResults -> reduceHeaderImage(state, result)
            else -> state
        }
    }

    private fun reduceHeaderImage(state: ComposeNewsState, result: HeaderImageResults): ComposeNewsState = when (result) {
        // Delete is offered when a local cover exists or the loaded draft has a headerImage. With
        // no local cover and a null headerImage, isDeleteEnabled is false.
        HeaderImageResults.ShowHeaderImageMenu -> state.copy(
            showCoverImageMenu = OneShot(
                ShowCoverImageMenu(isDeleteEnabled = (state.coverImage?.uri ?: state.news?.headerImage) != null)
            )
        )
        HeaderImageResults.OpenCaptureImageAttachment -> state.copy(events = OneShot(Events.CAPTURE_HEADER_IMAGE))
        HeaderImageResults.OpenSelectImageAttachment -> state.copy(events = OneShot(Events.SELECT_HEADER_IMAGE))
        is HeaderImageResults.HeaderImageCaptureStarted -> state.copy(lastCapturedCoverImageEmptyFile = result.file)
        // Completion needs the empty file recorded by HeaderImageCaptureStarted. Without it the
        // state is left unchanged. With it, that file becomes the captured file and its file URI
        // is handed to the cropper.
        HeaderImageResults.ImageCaptureDone -> state.lastCapturedCoverImageEmptyFile?.let { file ->
            state.copy(
                lastCapturedCoverImageFile = file,
                cropAbleImage = OneShot(CoverImage(Uri.fromFile(file).toString())),
            )
        } ?: state
        is HeaderImageResults.OpenImageCropper -> state.copy(cropAbleImage = OneShot(CoverImage(result.uri)))
        is HeaderImageResults.OnImageCropDone -> state.copy(coverImage = CoverImage(result.uri))
        is HeaderImageResults.UploadHeaderImageDone -> state.copy(headerBackgroundEid = OneShot(result.eid.orEmpty()))
        is HeaderImageResults.UploadHeaderImageError -> state.copy(
            coverImage = null,
            error = result.error?.let { OneShot(it) } ?: state.error,
        )
        // Only the local coverImage is cleared here. deleteHeaderImageConfirmed clears the stored
        // background separately through SaveHeaderBackground.
        HeaderImageResults.DeleteHeaderImage -> state.copy(coverImage = null)
    }

    /** A draft can be sent once it has a title, a recipient and no upload still running. */
    private fun sendStatus(news: ComposeNewsModel): ComposeNewsState.Status {
        val uploading = news.uploads.any { it.state !is UploadModel.State.Finished }
        // For example, a non-blank title, one recipient and every upload Finished give CAN_SEND,
        // while a blank title or a running upload gives CAN_NOT_SEND. Body text and attachments do
        // not count.
        val canSend = news.title.isNotBlank() && news.recipients.isNotEmpty() && !uploading
        return if (canSend) ComposeNewsState.Status.CAN_SEND else ComposeNewsState.Status.CAN_NOT_SEND
    }
}
