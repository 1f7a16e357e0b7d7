/*
 * Turns a stream of message-detail user actions into a stream of results for the message screen.
 * The public processor splits incoming actions by subtype and hands each one to a private handler.
 * Each handler calls a use case or repository, usually on the injected IO dispatcher, and maps
 * success to a result such as a navigation target or a file to show. The subscribe, comments,
 * lock, like, translate and remove-translation handlers produce no results, only side effects.
 * Most handlers swallow errors, so a failure ends only that handler's inner flow.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.ui.navigation.NavigateTo
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.usecase.AllowCommentsForMessageUseCaseRx
import com.vallelix.usecase.DeleteMessageUseCaseRx
import com.vallelix.usecase.DownloadFileUseCaseCo
import com.vallelix.usecase.GetNavigationFromUrlAndDownloadFileUseCaseCo
import com.vallelix.usecase.LikeMessageUseCaseRx
import com.vallelix.usecase.LockMessageUseCaseRx
import com.vallelix.usecase.PinMessageUseCase
import com.vallelix.usecase.ReportInappropriateContentUseCase
import com.vallelix.usecase.ReportUserUseCase
import com.vallelix.usecase.SubscribeToMessageUseCaseRx
import com.vallelix.usecase.TranslateMessageUseCase
import com.vallelix.usecase.UnpinMessageUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction.*
import com.vallelix.viewmodel.rx.CoInteractorDelegate

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.*

import com.vallelix.extensions.filterSome

/**
 * Holds no mutable state: every dependency is an injected val, and each handler builds a fresh
 * flow for each action.
 */
class MessageActionsInteractorDelegateCo(
    private val downloadFileUseCase: DownloadFileUseCaseCo,
    private val messageRepository: MessageRepository,
    private val pinMessageUseCase: PinMessageUseCase,
    private val unpinMessageUseCase: UnpinMessageUseCase,
    private val lockMessageUseCaseRx: LockMessageUseCaseRx,
    private val likeMessageUseCase: LikeMessageUseCaseRx,
    private val allowCommentsForMessageUseCase: AllowCommentsForMessageUseCaseRx,
    private val subscribeToMessageUseCase: SubscribeToMessageUseCaseRx,
    private val deleteMessageUseCaseRx: DeleteMessageUseCaseRx,
    private val translateMessageUseCase: TranslateMessageUseCase,
    private val reportInappropriateContentUseCase: ReportInappropriateContentUseCase,
    private val reportUserUseCase: ReportUserUseCase,
    private val messageTranslationRepository: MessageTranslationRepository,
    private val getNavigationFromUrlAndDownloadFileUseCase: GetNavigationFromUrlAndDownloadFileUseCaseCo,
    private val analyticsWrapper: AnalyticsWrapper,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractorDelegate<MessageDetailAction, MessageDetailResult> {

    /**
     * Each branch filters the same action flow down to one subtype, so each branch collects that
     * flow separately. flatMapLatest cancels a still-running handler when a newer action of the
     * same subtype arrives; for example, a second Delete before the first finishes replaces it.
     * The empty transform blocks drop the Unit values of the side-effect handlers, so those
     * branches never emit a result.
     */
    override fun actionProcessor(action: Flow<MessageDetailAction>): Flow<MessageDetailResult> = merge(
        action.filterIsInstance<ChangeSubscribe>().flatMapLatest { changeSubscribe(it) }.transform<Unit, MessageDetailResult> { },
        action.filterIsInstance<AllowComments>().flatMapLatest { this.allowComments(it) }.transform<Unit, MessageDetailResult> { },
        action.filterIsInstance<DownloadFile>().flatMapLatest { this.downloadFile(it) },
        action.filterIsInstance<HandleUrlClick>().flatMapLatest { this.handleUrlClick(it) },
        action.filterIsInstance<OpenRecipients>().flatMapLatest { this.openRecipients(it) },
        action.filterIsInstance<PinMessage>().flatMapLatest { this.pinMessage(it) },
        action.filterIsInstance<UnpinMessage>().flatMapLatest { this.unPinMessage(it) },
        action.filterIsInstance<Lock>().flatMapLatest { this.lockMessage(it) }.transform<Unit, MessageDetailResult> { },
        action.filterIsInstance<ChangeLike>().flatMapLatest { this.changeLike(it) }.transform<Unit, MessageDetailResult> { },
        action.filterIsInstance<Delete>().flatMapLatest { this.deleteMessage(it) },
        action.filterIsInstance<TranslateMessage>().flatMapLatest { this.translateMessage(it) }.transform<Unit, MessageDetailResult> { },
        action.filterIsInstance<RemoveTranslation>().flatMapLatest { this.removeTranslation(it) }.transform<Unit, MessageDetailResult> { },
        action.filterIsInstance<OpenEditComposeMessage>().flatMapLatest { this.openEditComposeMessage(it) },
        action.filterIsInstance<ReportMessage>().flatMapLatest { this.reportMessage(it) },
        action.filterIsInstance<ReportUser>().flatMapLatest { this.reportUser(it) },
    )

    /**
     * The upstream work runs on the IO dispatcher through flowOn and any failure is swallowed.
     * Because the processor drops the Unit values, the caller gets no sign of success or failure;
     * allowComments and lockMessage below follow the same pattern.
     */
    private fun changeSubscribe(subscribe: ChangeSubscribe): Flow<Unit> =
        subscribeToMessageUseCase.executeCo(
            subscribe.networkEid,
            subscribe.messageEid,
            subscribe.isSubscribe,
        ).catch { }.flowOn(dispatcher)

    private fun allowComments(comments: AllowComments): Flow<Unit> =
        allowCommentsForMessageUseCase.executeCo(
            comments.networkEid,
            comments.messageEid,
            comments.isCommentable,
        ).catch { }.flowOn(dispatcher)

    private fun lockMessage(lock: Lock): Flow<Unit> =
        lockMessageUseCaseRx.executeCo(
            lock.networkEid,
            lock.messageEid,
            lock.messageType,
            lock.shouldLock,
        ).catch { }.flowOn(dispatcher)

    /**
     * Actions with an empty message eid are filtered out, so they yield no result at all.
     */
    private fun downloadFile(file: DownloadFile): Flow<MessageDetailResult> =
        flowOf(file).filter { it.messageEid.isNotEmpty() }.map { action ->
            // Track playback of audio and video attachments
            if (action.mimeTypeFile.contains("audio")) {
                // Matching is by substring, so a MIME type such as audio/mpeg fires the audio
                // event. Audio is checked first, so the video event fires only when the string
                // does not contain audio.
                analyticsWrapper.track(
                    RawAnalyticsEvent(
                        name = AudioAttachmentAnalyticsEvents.EVENT_PLAYED_AN_AUDIO_FILE,
                    ),
                )
            } else if (action.mimeTypeFile.contains("video")) {
                analyticsWrapper.track(
                    RawAnalyticsEvent(
                        name = VideoAttachmentAnalyticsEvents.EVENT_PLAYED_A_VIDEO_FILE,
                    ),
                )
            }
            // The download use case may return null; that case, like a path that is not a regular
            // file, falls through to the DownloadingFile result below.
            val file = downloadFileUseCase.execute(
                action.networkEid,
                action.messageEid,
                action.isLegacy,
                action.size,
            )
            val mimeType = retrieveMimeType(action.mimeTypeFile)

            // A local file is shown or opened only when it exists and the action does not force a
            // download. When forceDownload is true, the result is always DownloadingFile, even for
            // an existing file.
            if (file?.isFile == true && !action.forceDownload) {
                // Image detection uses the derived mime type, but the raw string from the action
                // is what goes into the result.
                if (mimeType.isImage) {
                    MessageDetailResult.ShowImageFile(
                        file = file,
                        mimeType = action.mimeTypeFile,
                    )
                } else {
                    MessageDetailResult.OpenGeneralFile(
                        file = file,
                        mimeType = action.mimeTypeFile,
                    )
                }
            } else {
                MessageDetailResult.DownloadingFile(
                    networkEid = action.networkEid,
                    messageEid = action.messageEid,
                    fileName = action.fileName,
                    fileSize = action.size,
                    mimeType = action.mimeTypeFile,
                )
            }
        }.catch { }

    /**
     * Each navigation the use case emits becomes a Navigation result; an error ends this click's
     * flow quietly.
     */
    private fun handleUrlClick(click: HandleUrlClick): Flow<MessageDetailResult> =
        getNavigationFromUrlAndDownloadFileUseCase.execute(click.url)
            .map { MessageDetailResult.Navigation(it) }
            .catch { }

    /**
     * Only the first value the repository emits for this eid is read, so later changes to the
     * message are ignored. A message with no recipient names produces no result.
     */
    private fun openRecipients(recipients: OpenRecipients): Flow<MessageDetailResult> =
        messageRepository
            .observeByEidCo(recipients.messageEid)
            .take(1)
            .filterSome()
            .filter { message -> message.getMessageRecipientNames().isNotEmpty() }
            .map { message ->
                val names = message.getMessageRecipientNames().joinToString(separator = ",")

                // Names are joined with a bare comma, so x and y become "x,y".
                MessageDetailResult.Navigation(NavigateToRecipientsList(names)).toOptional()
            }.filterSome()

    /**
     * The remote pin runs first, and the local pin is written only after it emits. Each emission
     * of that local write maps to a return to the messages screen that carries the previously
     * pinned eid.
     */
    private fun pinMessage(message: PinMessage): Flow<MessageDetailResult> =
        pinMessageUseCase.executeCo(
            messageEid = message.messageEid,
            networkEid = message.networkEid,
            chosenDate = message.chosenDate,
        ).flatMapLatest {
            messageRepository.pin(
                messageEid = message.messageEid,
                pinnedAt = message.chosenDate,
            )
        }.map {
            MessageDetailResult.Navigation(NavigateTo.BackTo.messagesScreen(message.previousPinnedMessageEid))
        }.catch<MessageDetailResult> {
            // A failure in either the remote step or the local step becomes
            // ConfirmPinningMessageFailed instead of ending silently.
            emit(MessageDetailResult.ConfirmPinningMessageFailed)
        }

    /**
     * No repository write follows here, unlike pinning. Each emission of the use case navigates
     * back with no previous pinned eid.
     */
    private fun unPinMessage(message: UnpinMessage): Flow<MessageDetailResult> =
        unpinMessageUseCase.executeCo(
            messageEid = message.messageEid,
            networkEid = message.networkEid,
        ).map<Unit, MessageDetailResult> {
            MessageDetailResult.Navigation(NavigateTo.BackTo.messagesScreen(null))
        }.catch {
            // Any failure surfaces as ConfirmUnPinningMessageFailed.
            emit(MessageDetailResult.ConfirmUnPinningMessageFailed)
        }

    /**
     * The builder waits for the delete call and emits Unit only if it returns normally. A thrown
     * error is swallowed, so a failed delete yields no dashboard navigation. The flowOn below
     * covers the delete call too.
     */
    private fun deleteMessage(delete: Delete): Flow<MessageDetailResult> = flow {
        deleteMessageUseCaseRx.executeCo(
            delete.networkEid,
            delete.messageEid,
            delete.messageType,
        )

        emit(Unit)
    }.flatMapLatest {
        flowOf<MessageDetailResult>(
            MessageDetailResult.Navigation(
                NavigateTo.BackTo.dashboard(
                    delete.messageEid,
                ),
            ),
        )
    }.catch { }.flowOn(dispatcher)

    /**
     * The builder emits nothing, so the flow completes right after the like call. Its only effect
     * is the call itself, run on the IO dispatcher.
     */
    private fun changeLike(like: ChangeLike): Flow<Unit> =
        flow<Unit> {
            likeMessageUseCase.executeCo(
                like.networkEid,
                like.messageEid,
                like.isLike,
            )
        }.catch { }.flowOn(dispatcher)

    /**
     * No translation result is returned here; the flow only triggers the call and completes, with
     * errors swallowed.
     */
    private fun translateMessage(message: TranslateMessage): Flow<Unit> =
        flow<Unit> {
            translateMessageUseCase.executeCo(
                message.networkEid,
                message.messageEid,
            )
        }.catch { }.flowOn(dispatcher)

    /**
     * Removal goes only through the translation repository, keyed by message eid; failures are
     * swallowed.
     */
    private fun removeTranslation(translation: RemoveTranslation): Flow<Unit> =
        flow<Unit> {
            messageTranslationRepository.remove(translation.messageEid)
        }.catch { }.flowOn(dispatcher)

    /**
     * Emits one edit navigation at once, with no lookup or remote call.
     */
    private fun openEditComposeMessage(message: OpenEditComposeMessage): Flow<MessageDetailResult> =
        flowOf(MessageDetailResult.Navigation(NavigateToEdit(message.messageType, message.messageEid)))

    /**
     * MessageReported is emitted only after the report call returns; on failure, nothing is
     * emitted. No flowOn is applied, so the call runs in the collector's context.
     */
    private fun reportMessage(message: ReportMessage): Flow<MessageDetailResult> = flow {
        reportInappropriateContentUseCase.executeCo(
            networkEid = message.networkEid,
            messageEid = message.messageEid,
        )
        emit(MessageDetailResult.MessageReported)
    }.catch { }

    /**
     * Same shape as reportMessage: UserReported follows a successful call, and a failure produces
     * nothing.
     */
    private fun reportUser(user: ReportUser): Flow<MessageDetailResult> = flow {
        reportUserUseCase.executeCo(
            networkEid = user.networkEid,
            userEid = user.userEid,
        )
        emit(MessageDetailResult.UserReported)
    }.catch { }
}
