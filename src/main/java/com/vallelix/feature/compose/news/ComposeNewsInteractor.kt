/*
 * Turns a stream of compose-news actions into a stream of results for the news composer.
 * actionProcessor splits the incoming flow by action type and routes each action to a handler that
 * returns its own flow, then merges every handler's output into one result stream. Many handlers
 * only write one field of the draft, keyed by its news eid, through composeNewsRepository and emit
 * nothing themselves. Others read the draft once (back press, attachment menu), or wrap use cases
 * for recipients, sending and uploads. Most handlers move their work onto ioDispatcher with
 * flowOn, and several catch errors inside their own flow.
 */
package com.vallelix.feature.compose.news

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toZonedDateTime
import com.vallelix.feature.header.CoverImageInteractor
import com.vallelix.feature.header.HeaderImageAction
import com.vallelix.feature.options.AttachmentOption
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.VideoModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.news.ComposeNewsRepository
import com.vallelix.storage.repository.news.RestrictionState
import com.vallelix.usecase.InitRecipientGroupsUseCase
import com.vallelix.usecase.LoadDefaultRecipientUseCase
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadRecipientUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.news.ComposeNewsUseCase
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.util.Logger
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.UploadModel
import javax.inject.Inject

/**
 * Implements CoInteractor so that one object maps every action type of the composer, including
 * header image actions, to results; the repository, cover image, upload, analytics and message
 * dependencies are internal rather than private.
 */
@Suppress("TooManyFunctions")
class ComposeNewsInteractor @Inject constructor(
    private val initRecipientGroupsUseCase: InitRecipientGroupsUseCase,
    private val loadDefaultRecipientUseCase: LoadDefaultRecipientUseCase,
    internal val composeNewsRepository: ComposeNewsRepository,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val composeNewsUseCase: ComposeNewsUseCase,
    internal val coverImageInteractor: CoverImageInteractor,
    private val uploadUseCase: StartUploadUseCaseCo,
    internal val uploadRepository: UploadRepository,
    private val cancelUploadUseCase: CancelUploadUseCaseCo,
    private val loadRecipientUseCase: LoadRecipientUseCase,
    internal val analyticsWrapper: AnalyticsWrapper,
    internal val loadMessageUseCase: LoadMessageUseCase,
    private val logger: Logger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    /**
     * combine emits only after both the draft flow and the toggle flow have emitted once, then
     * again on every later emission of either; onStart runs before either source is collected, and
     * catch sees errors from combine and onStart but not from downstream collectors.
     */
    internal fun loadNews(loadNews: ComposeNewsAction.LoadNews): Flow<ComposeNewsResult> {
        return combine(
            composeNewsRepository.getInitializedNewsByEidFlow(loadNews.newsEid),
            featureToggleRepositoryCo.getCombinedTogglesFlow(),
            ComposeNewsInteractorLoadNewsClosure(),
        )
            .onStart(ComposeNewsInteractorLoadNewsClosure2(loadNews, this))
            .catch(ComposeNewsInteractorLoadNewsClosure3())
            .flowOn(ioDispatcher)
    }

    /**
     * The use case may emit a null group list, so the map step receives a nullable list; catch and
     * flowOn cover both the use case and the mapping.
     */
    internal fun initRecipientGroups(recipient: ComposeNewsAction.InitRecipient): Flow<ComposeNewsResult> {
        val recipientGroups: Flow<List<RecipientGroupResponse>?> = initRecipientGroupsUseCase
            .executeCo(recipient.networkEid, MessageModel.Type.NEWS)
        return ComposeNewsInteractorInitRecipientGroupsInlinedMapClosure(recipientGroups)
            .catch(ComposeNewsInteractorInitRecipientGroupsClosure2())
            .flowOn(ioDispatcher)
    }

    /**
     * flowOn is applied to the use case flow only, so the mapping and the catch below run in the
     * collector's context rather than on ioDispatcher.
     */
    internal fun loadDefaultRecipient(loadRecipient: ComposeNewsAction.LoadDefaultRecipient): Flow<ComposeNewsResult> {
        val defaultRecipient = loadDefaultRecipientUseCase
            .executeCo(loadRecipient.networkEid, MessageModel.Type.NEWS)
            .flowOn(ioDispatcher)
        // The catch here only logs through reportWithoutTrace and emits nothing, so a failure ends
        // this flow with no result for the UI.
        return ComposeNewsInteractorLoadDefaultRecipientInlinedMapClosure(defaultRecipient, this, loadRecipient)
            .catch { logger.reportWithoutTrace("loading default recipient", it) }
    }

    /**
     * onStart runs before the use case is collected, and filterNotNull drops null recipients, so
     * only loaded recipients reach the mapping.
     */
    internal fun loadRecipient(loadRecipient: ComposeNewsAction.LoadRecipient): Flow<ComposeNewsResult> {
        val recipient = loadRecipientUseCase.executeCo(
            networkEid = loadRecipient.networkEid,
            recipientEid = loadRecipient.recipientEid,
            messageType = MessageModel.Type.NEWS,
        )
            .onStart(ComposeNewsInteractorLoadRecipientClosure(loadRecipient))
            .filterNotNull()
        return ComposeNewsInteractorLoadRecipientInlinedMapClosure(recipient, this, loadRecipient)
            .catch(ComposeNewsInteractorLoadRecipientClosure3())
            .flowOn(ioDispatcher)
    }

    internal fun removeRecipient(action: ComposeNewsAction.RemoveRecipient): Flow<ComposeNewsResult.RecipientRemoved> {
        // flowOf wraps the single action so the mapping runs exactly once per RemoveRecipient, and
        // flowOn moves that mapping onto ioDispatcher.
        return ComposeNewsInteractorRemoveRecipientInlinedMapClosure(flowOf(action), this)
            .flowOn(ioDispatcher)
    }

    internal fun sendMessage(sendClicked: ComposeNewsAction.SendClicked): Flow<ComposeNewsResult> {
        // filterNotNull drops null results from the send use case, so the mapping only sees a real
        // news value; the catch below covers the use case, onStart and the mapping.
        val news = composeNewsUseCase.execute(
            networkEid = sendClicked.networkEid,
            newsEid = sendClicked.newsEid,
            editing = sendClicked.editing,
        ).filterNotNull()
        return ComposeNewsInteractorSendMessageInlinedMapClosure(news)
            .onStart(ComposeNewsInteractorSendMessageClosure2())
            .catch(ComposeNewsInteractorSendMessageClosure3())
            .flowOn(ioDispatcher)
    }

    internal fun uploadFile(uploadFile: ComposeNewsAction.UploadFile): Flow<ComposeNewsResult.UploadFailed> {
        // Each upload emission goes through transformLatest, so a newer emission cancels work
        // still running for the previous one; the onEach step then sees every value that passes
        // filterSome.
        val uploads = uploadUseCase
            .execute(
                fileUri = uploadFile.uri,
                networkId = uploadFile.networkEid,
                messageId = uploadFile.messageEid,
                contentType = uploadFile.uploadType,
            ).transformLatest(ComposeNewsInteractorUploadFileInlinedFlatMapLatestClosure(this))
            .filterSome()
            .onEach(ComposeNewsInteractorUploadFileClosure2(uploadFile, this))
        // Every upload that passes the filter is cancelled by its id through cancelUploadUseCase
        // before being mapped, so the returned flow carries only UploadFailed results.
        val filteredUploads = ComposeNewsInteractorUploadFileInlinedFilterClosure(uploads)
            .onEach { upload ->
                cancelUploadUseCase.execute(upload.id)
            }
        return ComposeNewsInteractorUploadFileInlinedMapClosure(filteredUploads)
            .flowOn(ioDispatcher)
    }

    /**
     * merge collects all branches at once, and each branch collects action on its own, so the
     * upstream is subscribed once per branch. transformLatest cancels an unfinished handler when
     * an action of the same type arrives: a second TitleTextChanged cancels the first save if it
     * is still running. UploadFile uses flatMapMerge with concurrency 50, so up to 50 uploads run
     * side by side without cancelling each other. DeleteAttachment and DeleteUpload use
     * flatMapMerge with its default concurrency, so deletions are never cancelled by later ones.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        return merge(
            action.filterIsInstance<ComposeNewsAction.LoadNews>().transformLatest { emitAll(loadNews(it)) },
            action.filterIsInstance<ComposeNewsAction.InitRecipient>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure2(this)),
            action.filterIsInstance<ComposeNewsAction.LoadDefaultRecipient>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure3(this)),
            action.filterIsInstance<ComposeNewsAction.OpenDateTimePicker>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure4()),
            action.filterIsInstance<ComposeNewsAction.UploadFile>()
                .flatMapMerge(50, ComposeNewsInteractorActionProcessorClosure5(this)),
            action.filterIsInstance<ComposeNewsAction.DeleteAttachment>().flatMapMerge { deleteAttachment(it) },
            action.filterIsInstance<ComposeNewsAction.DeleteUpload>().flatMapMerge { deleteUpload(it) },
            action.filterIsInstance<ComposeNewsAction.PublishDateSelected>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure5(this)),
            action.filterIsInstance<ComposeNewsAction.LoadRecipient>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure6(this)),
            action.filterIsInstance<ComposeNewsAction.SaveHeaderBackground>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure7(this)),
            action.filterIsInstance<ComposeNewsAction.OpenRecipientList>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure8()),
            action.filterIsInstance<ComposeNewsAction.RemoveRecipient>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure9(this)),
            action.filterIsInstance<ComposeNewsAction.IsAcknowledgeableChanged>()
                .transformLatest { emitAll(acknowledgeableChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.AllowCommentAndReactionChanged>()
                .transformLatest { emitAll(allowCommentAndReactionChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.AllowCommentChanged>()
                .transformLatest { emitAll(allowCommentChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.AllowReactionChanged>()
                .transformLatest { emitAll(allowReactionChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.BackPressed>().transformLatest { emitAll(onBackPressed(it)) },
            action.filterIsInstance<ComposeNewsAction.TitleTextChanged>().transformLatest { emitAll(titleTextChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.BodyTextChanged>().transformLatest { emitAll(bodyTextChanged(it)) },
            action.filterIsInstance<ComposeNewsAction.SetLoseFormattingAcknowledged>()
                .transformLatest { emitAll(loseFormattingAcknowledged(it)) },
            action.filterIsInstance<ComposeNewsAction.ToggleAttachMenuVisibility>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure18()),
            action.filterIsInstance<ComposeNewsAction.AttachMediaClicked>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure19(this)),
            action.filterIsInstance<ComposeNewsAction.SendClicked>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure20(this)),
            action.filterIsInstance<HeaderImageAction>()
                .transformLatest(ComposeNewsInteractorActionProcessorInlinedFlatMapLatestClosure21(this)),
        )
    }

    /**
     * Converts the selected date with toZonedDateTime and stores it on the draft; the flow
     * completes without emitting a result.
     */
    internal fun savePublishDate(publishDateSelected: ComposeNewsAction.PublishDateSelected): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.savePublishDate(
                newsEid = publishDateSelected.newsEid,
                time = publishDateSelected.selectedDate.toZonedDateTime(),
            )
        }.flowOn(ioDispatcher)
    }

    /**
     * Stores the header background eid on the draft and emits nothing.
     */
    internal fun saveHeaderImage(saveHeaderBackground: ComposeNewsAction.SaveHeaderBackground): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.saveHeaderImage(
                newsEid = saveHeaderBackground.newsEid,
                headerImage = saveHeaderBackground.headerBackgroundEid,
            )
        }.flowOn(ioDispatcher)
    }

    /**
     * Persists the checkbox state as the draft's acknowledgeable flag and emits nothing.
     */
    internal fun acknowledgeableChanged(isAcknowledgeableChanged: ComposeNewsAction.IsAcknowledgeableChanged): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.saveAcknowledgeable(
                newsEid = isAcknowledgeableChanged.newsEid,
                acknowledged = isAcknowledgeableChanged.checked,
            )
        }.flowOn(ioDispatcher)
    }

    /**
     * The three restriction handlers differ only in the RestrictionState variant they save; this
     * one saves CommentableAndReactable carrying the checked flag.
     */
    internal fun allowCommentAndReactionChanged(allowCommentAndReactionChanged: ComposeNewsAction.AllowCommentAndReactionChanged): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.saveRestrictionState(
                newsEid = allowCommentAndReactionChanged.newsEid,
                restrictionState = RestrictionState.CommentableAndReactable(allowCommentAndReactionChanged.checked),
            )
        }.flowOn(ioDispatcher)
    }

    /**
     * Saves the Commentable variant, which carries the checked flag of the comment toggle alone.
     */
    internal fun allowCommentChanged(allowCommentChanged: ComposeNewsAction.AllowCommentChanged): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.saveRestrictionState(
                newsEid = allowCommentChanged.newsEid,
                restrictionState = RestrictionState.Commentable(allowCommentChanged.checked),
            )
        }.flowOn(ioDispatcher)
    }

    /**
     * Saves the Reactable variant, which carries the checked flag of the reaction toggle alone.
     */
    internal fun allowReactionChanged(allowReactionChanged: ComposeNewsAction.AllowReactionChanged): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.saveRestrictionState(
                newsEid = allowReactionChanged.newsEid,
                restrictionState = RestrictionState.Reactable(allowReactionChanged.checked),
            )
        }.flowOn(ioDispatcher)
    }

    internal fun onBackPressed(backPressed: ComposeNewsAction.BackPressed): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            // HideKeyboard is emitted before the draft is read, so the keyboard closes even while
            // the repository lookup is still suspended.
            emit(ComposeNewsResult.HideKeyboard)

            // first() suspends until the draft flow emits once, then stops collecting, so the
            // dialog reflects the draft as it is at this moment.
            val news = composeNewsRepository.getInitializedNewsByEidFlow(backPressed.newsEid)
                .first()
            // Example: blank title and body, no attachments, no header image, one upload not yet
            // Finished gives hasContent false and hasNotFinishedUploads true, so hasNewsText is
            // true.
            emit(
                ComposeNewsResult.ShowDiscardMessageDialog(
                    hasNewsText = news.hasContent() || news.hasNotFinishedUploads(),
                ),
            )
        }.flowOn(ioDispatcher)
    }

    /**
     * Saves the action's toString value as the draft title on every change; transformLatest in
     * actionProcessor cancels a save that is still running when the next change arrives.
     */
    internal fun titleTextChanged(titleTextChanged: ComposeNewsAction.TitleTextChanged): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.saveTitle(
                newsEid = titleTextChanged.newsEid,
                title = titleTextChanged.toString,
            )
        }.flowOn(ioDispatcher)
    }

    /**
     * Same pattern as the title: the action's toString value is saved as the body, and the flow
     * emits nothing.
     */
    internal fun bodyTextChanged(bodyTextChanged: ComposeNewsAction.BodyTextChanged): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.saveBody(
                newsEid = bodyTextChanged.newsEid,
                body = bodyTextChanged.toString,
            )
        }.flowOn(ioDispatcher)
    }

    /**
     * Saves whether the user acknowledged the loss of formatting for this draft.
     */
    internal fun loseFormattingAcknowledged(loseFormattingAcknowledged: ComposeNewsAction.SetLoseFormattingAcknowledged): Flow<ComposeNewsResult> {
        return flow<ComposeNewsResult> {
            composeNewsRepository.saveLoseFormattingAcknowledged(
                newsEid = loseFormattingAcknowledged.newsEid,
                acknowledged = loseFormattingAcknowledged.acknowledged,
            )
        }.flowOn(ioDispatcher)
    }

    internal fun attachMediaClicked(attachMediaClicked: ComposeNewsAction.AttachMediaClicked): Flow<ComposeNewsResult.ShowAttachmentOptions> {
        return flow<ComposeNewsResult.ShowAttachmentOptions> {
            // mutableSetOf keeps insertion order, so the menu always lists camera, gallery, video
            // and attachment in that order.
            val attachmentOptions = mutableSetOf<AttachmentOption>()

            attachmentOptions += AttachmentOption.ImageCamera
            attachmentOptions += AttachmentOption.ImageGallery

            // Reads the draft through getNewsByEidFlow, not the initialized flow used elsewhere,
            // and takes only its first emission.
            val model = composeNewsRepository.getNewsByEidFlow(newsEid = attachMediaClicked.newsEid)
                .first()
            // Only one video per news item: disable the video option when one is already present
            val hasVideoUpload =
                model.uploads.any { it.uploadType == "video" } || model.attachments.any { it is VideoModel }
            // Example: one upload with uploadType "video" and no attachments gives hasVideoUpload
            // true, so VideoGallery is added with isEnabled false; the option stays in the menu
            // either way.
            attachmentOptions += AttachmentOption.VideoGallery(isEnabled = !hasVideoUpload)

            attachmentOptions += AttachmentOption.Attachment

            emit(ComposeNewsResult.ShowAttachmentOptions(attachmentOptions))
        }.flowOn(ioDispatcher)
    }

    /**
     * No flowOn here, so the repository call runs in the context of whoever collects the merged
     * flow; nothing is emitted.
     */
    private fun deleteAttachment(action: ComposeNewsAction.DeleteAttachment): Flow<ComposeNewsResult> =
        flow { composeNewsRepository.deleteAttachment(action.newsEid, action.attachmentEid) }

    /**
     * Cancels by upload id through the same use case the upload pipeline uses when it cancels
     * uploads.
     */
    private fun deleteUpload(action: ComposeNewsAction.DeleteUpload): Flow<ComposeNewsResult> =
        flow { cancelUploadUseCase.execute(action.uploadId) }

    /**
     * Called directly rather than through actionProcessor; it deletes the draft synchronously on
     * the caller's thread.
     */
    fun clearComposerState(newsEid: String) {
        composeNewsRepository.deleteNews(newsEid)
    }
}

/** A draft has content once it has a title, a body, an attachment or a cover image. */
internal fun ComposeNewsModel.hasContent(): Boolean =
    title.isNotBlank() || body.isNotBlank() || attachments.isNotEmpty() || !headerImage.isNullOrEmpty()

/**
 * True when any upload is in a state other than Finished; an empty upload list gives false.
 */
internal fun ComposeNewsModel.hasNotFinishedUploads(): Boolean = uploads.any { it.state !is UploadModel.State.Finished }
