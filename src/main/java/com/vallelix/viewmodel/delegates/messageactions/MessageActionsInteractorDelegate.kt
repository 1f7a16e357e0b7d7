/*
 * Turns a stream of message-detail actions into a stream of results by splitting it per action
 * type and merging the outputs of one handler per type. Each handler wraps a use case or
 * repository call in a cold flow. Success maps to a result such as a navigation, a report or block
 * confirmation, or a pin outcome. Failure maps to an error result, or only to a log entry. Because
 * every branch goes through flatMapLatest, a new action of a type cancels that type's unfinished
 * handler, while handlers of different types run side by side. The delete, reaction, comment,
 * subscribe, lock and translation handlers are moved onto the injected dispatcher with flowOn; the
 * rest are not moved here and run in the collector's context.
 */
package com.vallelix.viewmodel.delegates.messageactions

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.feature.news.usecase.DuplicateNewsUseCase
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.ui.navigation.CloseScreen
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.NavigateToRecipients
import com.vallelix.ui.navigation.NavigateToEdit
import com.vallelix.usecase.AllowCommentsForMessageUseCase
import com.vallelix.usecase.DeleteMessageUseCaseRx
import com.vallelix.usecase.GetNavigationFromUrlAndDownloadFileUseCaseCo
import com.vallelix.usecase.LockMessageUseCaseRx
import com.vallelix.usecase.PinMessageUseCase
import com.vallelix.usecase.ReactMessageUseCase
import com.vallelix.usecase.ReportInappropriateContentUseCase
import com.vallelix.usecase.ReportUserUseCase
import com.vallelix.usecase.SubscribeToMessageUseCaseRx
import com.vallelix.usecase.TranslateMessageUseCase
import com.vallelix.usecase.UnpinMessageUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.viewmodel.rx.CoInteractorDelegate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import timber.log.Timber

/**
 * The handlers do nothing until the flow returned by actionProcessor is collected. An exception
 * that escapes a handler's own catch ends the merged flow, which stops every branch, not just that
 * action type.
 */
class MessageActionsInteractorDelegate @Inject constructor(
    internal val messageRepository: MessageRepository,
    private val pinMessageUseCase: PinMessageUseCase,
    private val unpinMessageUseCase: UnpinMessageUseCase,
    private val lockMessageUseCaseRx: LockMessageUseCaseRx,
    private val reactMessageUseCase: ReactMessageUseCase,
    private val allowCommentsForMessageUseCase: AllowCommentsForMessageUseCase,
    private val subscribeToMessageUseCase: SubscribeToMessageUseCaseRx,
    private val deleteMessageUseCaseRx: DeleteMessageUseCaseRx,
    private val translateMessageUseCase: TranslateMessageUseCase,
    private val reportInappropriateContentUseCase: ReportInappropriateContentUseCase,
    private val reportUserUseCase: ReportUserUseCase,
    private val messageTranslationRepository: MessageTranslationRepository,
    private val getNavigationFromUrlAndDownloadFileUseCase: GetNavigationFromUrlAndDownloadFileUseCaseCo,
    internal val analyticsWrapper: AnalyticsWrapper,
    internal val duplicateNewsUseCase: DuplicateNewsUseCase,
    @param:IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractorDelegate<MessageDetailAction, MessageDetailResult> {

    // Flows that only perform side effects are merged into the result stream as well
    @Suppress("UNCHECKED_CAST")
    override fun actionProcessor(action: Flow<MessageDetailAction>): Flow<MessageDetailResult> = merge(
        action.filterIsInstance<MessageDetailAction.Delete>().flatMapLatest { deleteMessage(it) },
        action.filterIsInstance<MessageDetailAction.ChangeReaction>().flatMapLatest { changeReaction(it) as Flow<MessageDetailResult> },
        action.filterIsInstance<MessageDetailAction.AllowComments>().flatMapLatest { allowComments(it) as Flow<MessageDetailResult> },
        action.filterIsInstance<MessageDetailAction.ChangeSubscribe>().flatMapLatest { changeSubscribe(it) as Flow<MessageDetailResult> },
        action.filterIsInstance<MessageDetailAction.Lock>().flatMapLatest { lockMessage(it) as Flow<MessageDetailResult> },
        action.filterIsInstance<MessageDetailAction.TranslateMessage>().flatMapLatest { translateMessage(it) as Flow<MessageDetailResult> },
        action.filterIsInstance<MessageDetailAction.RemoveTranslation>().flatMapLatest { removeTranslation(it) as Flow<MessageDetailResult> },
        action.filterIsInstance<MessageDetailAction.OpenEditComposeMessage>().flatMapLatest { openEditComposeMessage(it) },
        action.filterIsInstance<MessageDetailAction.OpenRecipients>().flatMapLatest { openRecipients(it) },
        action.filterIsInstance<MessageDetailAction.ReportMessage>().flatMapLatest { reportMessage(it) },
        action.filterIsInstance<MessageDetailAction.ReportUser>().flatMapLatest { reportUser(it) },
        action.filterIsInstance<MessageDetailAction.BlockMessage>().flatMapLatest { blockMessage(it) },
        action.filterIsInstance<MessageDetailAction.BlockUser>().flatMapLatest { blockUser(it) },
        action.filterIsInstance<MessageDetailAction.PinMessage>().flatMapLatest { pinMessage(it) },
        action.filterIsInstance<MessageDetailAction.UnpinMessage>().flatMapLatest { unPinMessage(it) },
        action.filterIsInstance<MessageDetailAction.DuplicateMessage>().flatMapLatest { duplicateMessage(it) },
        action.filterIsInstance<MessageDetailAction.PreviewFile>().flatMapLatest { previewFile(it) },
        action.filterIsInstance<MessageDetailAction.HandleUrlClick>().flatMapLatest { handleUrlClick(it) },
    )

    /**
     * The emitted Unit only marks that the delete call returned. It is then swapped for a
     * CloseScreen navigation, so a thrown delete yields Error instead.
     */
    internal fun deleteMessage(action: MessageDetailAction.Delete): Flow<MessageDetailResult> =
        flow<Unit> {
            deleteMessageUseCaseRx.execute(action.networkEid, action.messageEid, action.messageType)
            emit(Unit)
        }
        .flatMapLatest {
            // The upstream emits at most one Unit, so exactly one CloseScreen navigation follows a
            // delete that returned.
            flowOf<MessageDetailResult>(MessageDetailResult.Navigation(CloseScreen))
        }
        .catch { e ->
            Timber.d(e)
            // This catch sits before flowOn, so it also sees failures raised while the delete runs
            // on the injected dispatcher, and its Error is emitted downstream in place of the
            // navigation.
            emit(MessageDetailResult.Error(e))
        }
        .flowOn(dispatcher)

    /**
     * The flow block never emits, so this completes empty whether the reaction call succeeds or
     * throws. It adds nothing to the merged results, and a failure only reaches the log.
     */
    internal fun changeReaction(action: MessageDetailAction.ChangeReaction): Flow<Unit> =
        flow<Unit> {
            reactMessageUseCase.execute(
                action.networkEid,
                action.messageEid,
                action.isReact,
                action.reactionType
            )
        }.catch { e ->
            Timber.d(e)
        }.flowOn(dispatcher)

    /**
     * Whatever the use case flow emits is passed through unchanged. An error is logged and ends
     * this flow quietly instead of reaching the merged stream.
     */
    internal fun allowComments(action: MessageDetailAction.AllowComments): Flow<Unit> =
        allowCommentsForMessageUseCase.execute(action.networkEid, action.messageEid, action.isCommentable)
            .catch { e ->
                Timber.d(e)
            }.flowOn(dispatcher)


    /**
     * Same shape as allowComments: the use case values pass through, and an error is logged and
     * swallowed.
     */
    internal fun changeSubscribe(action: MessageDetailAction.ChangeSubscribe): Flow<Unit> =
        subscribeToMessageUseCase.executeCo(action.networkEid, action.messageEid, action.isSubscribe)
            .catch { e ->
                Timber.d(e)
            }.flowOn(dispatcher)

    /**
     * The lock flag and message type go straight to the use case. As with the other side-effect
     * handlers, a failure produces no result.
     */
    internal fun lockMessage(action: MessageDetailAction.Lock): Flow<Unit> =
        lockMessageUseCaseRx.executeCo(
            action.networkEid,
            action.messageEid,
            action.messageType,
            action.shouldLock
        )
        .catch { e ->
            Timber.d(e)
        }
        .flowOn(dispatcher)

    /**
     * Like changeReaction, this never emits. Any effect of the translation has to become visible
     * through other flows, and a failure is only logged.
     */
    internal fun translateMessage(action: MessageDetailAction.TranslateMessage): Flow<Unit> =
        flow<Unit> {
            translateMessageUseCase.execute(action.networkEid, action.messageEid)
        }.catch { e ->
            Timber.d(e)
        }.flowOn(dispatcher)

    /**
     * Removes the stored translation for this message eid. The flow completes empty, and a
     * repository error is logged.
     */
    internal fun removeTranslation(action: MessageDetailAction.RemoveTranslation): Flow<Unit> =
        flow<Unit> {
            messageTranslationRepository.remove(action.messageEid)
        }.catch { e ->
            Timber.d(e)
        }.flowOn(dispatcher)

    /**
     * Involves no I/O: it emits exactly one navigation built only from the action's type and eid.
     */
    internal fun openEditComposeMessage(action: MessageDetailAction.OpenEditComposeMessage): Flow<MessageDetailResult> =
        flowOf(
            MessageDetailResult.Navigation(
                NavigateToEdit(
                    messageType = action.messageType,
                    messageEid = action.messageEid
                )
            )
        )

    /**
     * take(1) comes before filterSome, so only the first stored value is looked at. If that value
     * holds no message, the flow completes without navigating instead of waiting for a later
     * value. There is no catch, so a repository error is not turned into a result here.
     */
    internal fun openRecipients(action: MessageDetailAction.OpenRecipients): Flow<MessageDetailResult> =
        messageRepository.getMessageByEidFlow(action.messageEid)
            .take(1)
            .filterSome()
            .map<MessageModel, MessageDetailResult> { MessageDetailResult.Navigation(NavigateToRecipients(it.eid)) }

    /**
     * Emits MessageReported only after the use case returns. A thrown call yields Error instead,
     * and nothing is emitted twice.
     */
    internal fun reportMessage(action: MessageDetailAction.ReportMessage): Flow<MessageDetailResult> =
        flow<MessageDetailResult> {
            reportInappropriateContentUseCase.execute(action.networkEid, action.messageEid)
            emit(MessageDetailResult.MessageReported)
        }.catch { e ->
            Timber.d(e)
            emit(MessageDetailResult.Error(e))
        }

    /**
     * Same pattern as reportMessage, but for the user eid, and the success result is UserReported.
     */
    internal fun reportUser(action: MessageDetailAction.ReportUser): Flow<MessageDetailResult> =
        flow<MessageDetailResult> {
            reportUserUseCase.executeCo(action.networkEid, action.userEid)
            emit(MessageDetailResult.UserReported)
        }.catch { e ->
            Timber.d(e)
            emit(MessageDetailResult.Error(e))
        }

    /**
     * Calls the same use case with the same arguments as reportMessage. Only the emitted result,
     * MessageBlocked, differs.
     */
    internal fun blockMessage(action: MessageDetailAction.BlockMessage): Flow<MessageDetailResult> =
        flow<MessageDetailResult> {
            reportInappropriateContentUseCase.execute(action.networkEid, action.messageEid)
            emit(MessageDetailResult.MessageBlocked)
        }.catch { e ->
            Timber.d(e)
            emit(MessageDetailResult.Error(e))
        }

    /**
     * Calls the same use case as reportUser. Only the success result, UserBlocked, differs.
     */
    internal fun blockUser(action: MessageDetailAction.BlockUser): Flow<MessageDetailResult> =
        flow<MessageDetailResult> {
            reportUserUseCase.executeCo(action.networkEid, action.userEid)
            emit(MessageDetailResult.UserBlocked)
        }.catch { e ->
            Timber.d(e)
            emit(MessageDetailResult.Error(e))
        }

    /**
     * Each value from the pin use case starts a one-time read of the stored message, and a later
     * value cancels an unfinished read through flatMapLatest. If no message is stored, nothing
     * passes filterSome and no PinFinished is emitted.
     */
    internal fun pinMessage(action: MessageDetailAction.PinMessage): Flow<MessageDetailResult> =
        pinMessageUseCase.executeCo(
            messageEid = action.messageEid,
            networkEid = action.networkEid,
            time = action.chosenDate
        ).flatMapLatest {
            // After pinning succeeds the stored message is read once and the pin is logged;
            // take(1) keeps later changes of the message from reporting the pin again.
            messageRepository.getMessageByEidFlow(action.messageEid)
                .take(1)
                .filterSome()
                .onEach(MessageActionsInteractorDelegatePinMessageClosure1x1(this))
        }
        .map<MessageModel, MessageDetailResult> {
            // The result is built from the action's chosen date and message type, not from the
            // message that was read. The message only gates whether a result appears.
            MessageDetailResult.PinFinished(PinResult.PinOptimisticSuccess(action.chosenDate, action.messageType))
        }
        .catch { e ->
            Timber.d(e)
            // Failures from the use case, the repository read or the onEach step all end up here,
            // and all become PinFail rather than a general Error.
            emit(MessageDetailResult.PinFinished(PinResult.PinFail))
        }

    /**
     * Every value from the use case is mapped to an optimistic unpin success; errors to UnpinFail.
     */
    internal fun unPinMessage(action: MessageDetailAction.UnpinMessage): Flow<MessageDetailResult> =
        unpinMessageUseCase.executeCo(action.messageEid, action.networkEid)
            .map<Unit, MessageDetailResult> {
                // If the use case completes without emitting, no PinFinished result is produced at
                // all.
                MessageDetailResult.PinFinished(PinResult.UnpinOptimisticSuccess)
            }
            .catch { e ->
                Timber.d(e)
                emit(MessageDetailResult.PinFinished(PinResult.UnpinFail))
            }

    internal fun duplicateMessage(action: MessageDetailAction.DuplicateMessage): Flow<MessageDetailResult> =
        flow<MessageDetailResult> {
            // Only news messages can be duplicated; any other type throws into the catch below.
            when (action.messageType) {
                MessageModel.Type.NEWS -> duplicateNewsUseCase.execute(action.networkEid, action.messageEid)
                else -> throw UnsupportedOperationException("missing duplicate implementation for ${action.messageType.name}.")
            }
            // Emitted only after the duplication call has returned normally.
            emit(MessageDetailResult.MessageDuplicated)
        }.catch { e ->
            Timber.d(e)
            // This includes the UnsupportedOperationException for non-news types, so the caller
            // gets an Error carrying that type's name.
            emit(MessageDetailResult.Error(e))
        }

    /**
     * If the file URL is null, the flow completes empty and no navigation happens.
     */
    internal fun previewFile(action: MessageDetailAction.PreviewFile): Flow<MessageDetailResult> =
        flowOf(action)
            .filter { it.fileUrl != null }
            .map<MessageDetailAction.PreviewFile, MessageDetailResult> {
                // The filter above already dropped null URLs. The elvis only gives a non-null
                // value for the constructor, and if it ever threw, the catch below would emit that
                // exception as Error.
                MessageDetailResult.Navigation(
                    NavigateToFilePreview(
                        fileUrl = it.fileUrl ?: throw RuntimeException("File url is null"),
                        fileName = it.fileName,
                        mimeType = it.mimeType,
                        networkEid = it.networkEid
                    )
                )
            }
            .catch { emit(MessageDetailResult.Error(it)) }

    /**
     * Each navigation the use case emits for the URL is wrapped in a Navigation result, so one
     * click may produce more than one result.
     */
    internal fun handleUrlClick(action: MessageDetailAction.HandleUrlClick): Flow<MessageDetailResult> =
        getNavigationFromUrlAndDownloadFileUseCase
            .execute(action.url)
            .map(MessageDetailResult::Navigation)
            .catch {
                // Logged at error level, unlike the debug logging in the other handlers. No result
                // is emitted, and the merged stream keeps running.
                Timber.e(it)
            }
}
