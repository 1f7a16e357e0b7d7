package com.vallelix.viewmodel.comments

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.DeleteMessageUseCaseRx
import com.vallelix.usecase.DownloadFileUseCaseCo
import com.vallelix.usecase.GetCommentRepliesUseCase
import com.vallelix.usecase.GetCommentsUseCase
import com.vallelix.usecase.GetNavigationFromUrlAndDownloadFileUseCaseCo
import com.vallelix.usecase.GetUserUseCaseCo
import com.vallelix.usecase.LoadCommentsWithTranslationUseCase
import com.vallelix.usecase.ReactMessageUseCase
import com.vallelix.usecase.ReportInappropriateContentUseCase
import com.vallelix.usecase.ReportUserUseCase
import com.vallelix.usecase.TranslateMessageUseCase
import com.vallelix.usecase.comments.InitComposeCommentsUseCase
import com.vallelix.viewmodel.rx.CoInteractor

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class CommentsListInteractor(
    internal val getCommentsUseCase: GetCommentsUseCase,
    internal val getCommentRepliesUseCase: GetCommentRepliesUseCase,
    private val getUserUseCase: GetUserUseCaseCo,
    internal val messageRepository: MessageRepository,
    private val reactMessageUseCase: ReactMessageUseCase,
    private val deleteMessageUseCaseRx: DeleteMessageUseCaseRx,
    internal val downloadFileUseCase: DownloadFileUseCaseCo,
    private val initComposeCommentsUseCaseRx: InitComposeCommentsUseCase,
    internal val networkRepositoryRx: NetworkRepositoryCo,
    private val translateMessageUseCase: TranslateMessageUseCase,
    private val messageTranslationRepository: MessageTranslationRepository,
    internal val loadCommentsWithTranslationUseCase: LoadCommentsWithTranslationUseCase,
    private val reportInappropriateContentUseCase: ReportInappropriateContentUseCase,
    private val reportUserUseCase: ReportUserUseCase,
    private val getNavigationFromUrlAndDownloadFileUseCase: GetNavigationFromUrlAndDownloadFileUseCaseCo,
    internal val featureToggleRepositoryCo: FeatureToggleRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<CommentsListAction, CommentsListResult> {

    /**
     * Backed by a ConcurrentHashMap, so expandComments and readers on other dispatchers can touch
     * it without extra locking. Adding an eid twice leaves the set unchanged.
     */
    internal val expandedCommentsSet: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    /**
     * Seeded with one Unit so a late collector sees an initial value through replay. The extra
     * buffer lets tryEmit succeed from any coroutine without suspending.
     */
    internal val expandedCommentsTrigger = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 64).apply { tryEmit(Unit) }

    /**
     * Fed only by subscribeToLockedState. replay = 1 lets a later thread reload pick up the last
     * known state at once; the extra buffer keeps tryEmit from failing when no collector is fast
     * enough.
     */
    internal val lockedStateSubject = MutableSharedFlow<Optional<RestrictableModel.State>>(replay = 1, extraBufferCapacity = 64)

    override fun actionProcessor(action: Flow<CommentsListAction>): Flow<CommentsListResult> {
        // Every action type is routed by class. flatMapLatest means a new action of one type
        // cancels the unfinished flow of the previous action of the same type only.
        // SubscribeForData starts two independent streams: data and locked state.
        return merge(
            action.filterIsInstance<CommentsListAction.SubscribeForData>().flatMapLatest { subscribeToData(it) },
            action.filterIsInstance<CommentsListAction.SubscribeForData>().flatMapLatest { subscribeToLockedState(it) },
            action.filterIsInstance<CommentsListAction.NavigateToAuthor>().flatMapLatest { navigateToAuthor(it) },
            action.filterIsInstance<CommentsListAction.ExpandComment>().flatMapLatest { expandComments(it) },
            action.filterIsInstance<CommentsListAction.ChangeReaction>().flatMapLatest { changeReaction(it) },
            action.filterIsInstance<CommentsListAction.LoadData>().flatMapLatest { loadData(it) },
            action.filterIsInstance<CommentsListAction.OpenComposeComment>().flatMapLatest { openCommentCompose(it) },
            action.filterIsInstance<CommentsListAction.DeleteComment>().flatMapLatest { deleteComment(it) },
            action.filterIsInstance<CommentsListAction.HandleUrlClick>().flatMapLatest { handleUrlClick(it) },
            action.filterIsInstance<CommentsListAction.PreviewFile>().flatMapLatest { previewFile(it) },
            action.filterIsInstance<CommentsListAction.TranslateComment>().flatMapLatest { translateComment(it) },
            action.filterIsInstance<CommentsListAction.RemoveTranslation>().flatMapLatest { removeTranslation(it) },
            action.filterIsInstance<CommentsListAction.ReportMessage>().flatMapLatest { reportMessage(it) },
            action.filterIsInstance<CommentsListAction.BlockMessage>().flatMapLatest { blockMessage(it) },
            action.filterIsInstance<CommentsListAction.ReportUser>().flatMapLatest { reportUser(it) },
            action.filterIsInstance<CommentsListAction.BlockUser>().flatMapLatest { blockUser(it) },
        )
    }

    /**
     * A new pronouns list restarts the comments subscription, so every item is rebuilt with the
     * current pronouns.
     */
    internal fun subscribeToData(actionSubscribe: CommentsListAction.SubscribeForData): Flow<CommentsListResult> =
        pronounsRepository.getPronounsListFlow(null)
            .flatMapLatest{
                loadCommentsWithTranslationUseCase.execute(
                    networkEid = actionSubscribe.networkEid,
                    messageEid = actionSubscribe.parentEid,
                    sourceType = actionSubscribe.sourceType
                )
                    .map { commentsWithTranslations ->
                        val comments = commentsWithTranslations.map { commentWithTranslation ->
                            commentWithTranslation.messageModel.getReactions()?.let {
                                // Each model's reactions are wrapped in
                                // ImmutableExtendedReactionsModel before they are turned into list
                                // items.
                                commentWithTranslation.messageModel.setReactions(ImmutableExtendedReactionsModel(it))
                            }

                            // Convert CommentWithTranslation to CommentListItem
                            CommentsTransformer.toCommentListView(
                                comment = commentWithTranslation.messageModel,
                                translationState = commentWithTranslation.translationState,
                                highlight = false,
                                expanded = commentWithTranslation.messageModel.hasThread(),
                                translatedText = commentWithTranslation.translation?.firstOrNull()?.text,
                                translatedAttachments = commentWithTranslation.translation?.firstOrNull()?.attachments,
                                displayPronoun = actionSubscribe.displayPronoun,
                                pronouns = it,
                            )
                        }
                        CommentsListResult.CommentsGotUpdated(comments)
                    }
            }

    /**
     * Only parents that exist are used (filterSome). distinctUntilChanged keeps an unchanged lock
     * state from being pushed again to thread reloads. The flow emits no results itself, because
     * toTypedFlow only passes side effects through.
     */
    internal fun subscribeToLockedState(actionSubscribe: CommentsListAction.SubscribeForData): Flow<CommentsListResult> =
        messageRepository.getMessageByEidFlow(actionSubscribe.parentEid)
            .filterSome()
            .map { it.lockedState.toOptional() }
            .distinctUntilChanged()
            .onEach { lockedStateSubject.tryEmit(it) }
            .toTypedFlow()

    /**
     * The map to the supertype widens the element type, so catch can emit the failure result into
     * the same flow.
     */
    internal fun navigateToAuthor(action: CommentsListAction.NavigateToAuthor): Flow<CommentsListResult> =
        getUserUseCase.getUserFlow(action.networkEid, action.authorEid)
            .map { CommentsListResult.NavigatedToAuthor(it) }
            .map<CommentsListResult.NavigatedToAuthor, CommentsListResult> { it }
            .catch { emit(CommentsListResult.FailedToNavigatedToAuthor) }
            .flowOn(dispatcher)

    internal fun openCommentCompose(actionOpenCompose: CommentsListAction.OpenComposeComment): Flow<CommentsListResult> {
        val result: Flow<CommentsListResult> = initComposeCommentsUseCaseRx.execute(actionOpenCompose.parentEid)
            .map { data ->
                val isCommentAction = actionOpenCompose.isComment
                // A new comment opens with no prefilled comment; only a non-comment action carries
                // actionOpenCompose.comment through.
                CommentsListResult.OpenComment(
                    isComment = isCommentAction,
                    comment = if (isCommentAction) null else actionOpenCompose.comment,
                    permissionCheckedFields = data.adminFields
                )
            }
            .flowOn(dispatcher)

        return result
    }

    internal fun loadData(action: CommentsListAction.LoadData): Flow<CommentsListResult> {
        // For replies the thread's parent comment is reloaded; otherwise the top-level message is.
        val messageEid = action.parentCommentEid ?: action.parentEid
        // Every change to the parent message re-runs the comments query; flatMapLatest drops a
        // query still in flight when a newer trigger arrives, so only the latest snapshot is
        // mapped.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Message(messageEid))
            .flatMapLatest { _ ->
                getCommentsUseCase.execute(action.networkEid, messageEid)
            }
            .onEach { expandedCommentsTrigger.tryEmit(Unit) }
            .flatMapLatest { comments ->
                val list = comments.map { comment ->
                    comment.getReactions()?.let { reactions ->
                        comment.setReactions(ImmutableExtendedReactionsModel(reactions))
                    }

                    // Highlighted items are those whose eid appears in action.messageEids; an
                    // empty list highlights nothing.
                    CommentsTransformer.toCommentListView(
                        comment = comment,
                        translationState = comment.isTranslated,
                        highlight = action.messageEids.any { it == comment.eid }
                    )
                }

                // Replies to a thread also depend on the parent's locked state, so they re-emit
                // whenever lockedStateSubject changes. This needs subscribeToLockedState to be
                // running; until it emits, replay is empty and no CommentRepliesReloaded is
                // produced.
                if (action.parentCommentEid != null) {
                    lockedStateSubject
                        .distinctUntilChanged()
                        .map {
                            CommentsListResult.CommentRepliesReloaded(
                                threadParentEid = action.parentCommentEid,
                                commentReplies = list,
                                lockedState = it.toNullable()
                            )
                        }
                } else {
                    // A top-level page is emitted once per load and does not wait for lock state.
                    flowOf(CommentsListResult.CommentsPageLoaded(list))
                }
            }
            .flowOn(dispatcher)
    }

    /**
     * Success emits nothing; the updated reaction is expected to arrive through the data
     * subscriptions. Only a failure yields a result.
     */
    internal fun changeReaction(actionChangeReaction: CommentsListAction.ChangeReaction): Flow<CommentsListResult> =
        flow<CommentsListResult>{
            reactMessageUseCase.execute(
                networkEid = actionChangeReaction.networkEid,
                messageEid = actionChangeReaction.commentEid,
                react = actionChangeReaction.isReact,
                reactionType = actionChangeReaction.reactionType
            )
        }
            .toTypedFlow<CommentsListResult>()
            .catch { emit(CommentsListResult.FailedToReactOnComment) }
            .flowOn(dispatcher)

    /**
     * Like changeReaction, only a failure is reported. The removed comment disappears through the
     * data flows.
     */
    internal fun deleteComment(actionDeleteComment: CommentsListAction.DeleteComment): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            deleteMessageUseCaseRx.execute(
                networkEid = actionDeleteComment.networkEid,
                messageEid = actionDeleteComment.commentEid,
                messageType = MessageModel.Type.COMMENT
            )
        }
            .toTypedFlow<CommentsListResult>()
            .catch { emit(CommentsListResult.FailedToDeleteOnComment) }
            .flowOn(dispatcher)

    /**
     * If there is no network model or it has no instance, the flow completes with no result and no
     * error.
     */
    internal fun previewFile(action: CommentsListAction.PreviewFile): Flow<CommentsListResult> =
        flow {
            val networkModel = networkRepositoryRx.getModel(action.networkEid)
            emit(networkModel?.instance)
        }
            .filterNotNull()
            .flatMapLatest { instance ->
                flowOf(
                    CommentsListResult.PreviewFileUrl(
                        fileLink = downloadFileUseCase.getPublicFileLink(
                            protectedFileLink = action.protectedFileLink,
                            instance = instance
                        ),
                        cookie = downloadFileUseCase.getCookie()
                    )
                )
            }

    /**
     * Emits no result. It updates the shared set and pokes the trigger so observers re-read it.
     */
    internal fun expandComments(action: CommentsListAction.ExpandComment): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            expandedCommentsSet.add(action.commentEid)
            expandedCommentsTrigger.tryEmit(Unit)
        }

    internal fun handleUrlClick(action: CommentsListAction.HandleUrlClick): Flow<CommentsListResult> =
        getNavigationFromUrlAndDownloadFileUseCase.execute(action.url)
            .flatMapLatest {
                // Each navigation outcome maps to at most one result, and a deep link produces
                // nothing.
                flow {
                    when (it) {
                        is OpenInternalLinkDownloadFile -> emit(DownloadFile(it.url))
                        is OpenExternalLinkDownloadFile -> emit(LaunchView(it.view))
                        is OpenExternalLink -> emit(OpenExternalLink(it.url))
                        is OpenInternalPage -> emit(LaunchView(it.view))
                        // we should probably not emit anything
                        is OpenDeepLink -> {}
                    }
                }
            }
            .catch { emit(CommentsListResult.Failure(Throwable())) }

    /**
     * Success emits nothing; the translation shows up through the translation-aware comment
     * stream.
     */
    internal fun translateComment(action: CommentsListAction.TranslateComment): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            translateMessageUseCase.execute(
                networkEid = action.networkEid,
                messageEid = action.commentEid,
                parentEid = action.parentEid,
                parentCommentEid = action.parentCommentEid
            )
        }
            .catch { emit(CommentsListResult.FailedToTranslateComment) }
            .flowOn(dispatcher)

    internal fun removeTranslation(action: CommentsListAction.RemoveTranslation): Flow<CommentsListResult> =
        flow<CommentsListResult>{
            messageTranslationRepository.remove(action.commentEid)
        }
            .catch { emit(CommentsListResult.FailedToRemoveTranslation) }
            .flowOn(dispatcher)

    internal fun reportMessage(action: CommentsListAction.ReportMessage): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // The success result is emitted only after the use case returns, so a thrown error
            // gives only the failure result.
            reportInappropriateContentUseCase.execute(action.networkEid, action.messageEid)
            emit(CommentsListResult.MessageReported)
        }.catch { emit(CommentsListResult.FailedToReportMessage) }

    internal fun blockMessage(action: CommentsListAction.BlockMessage): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // Blocking a message calls the same report use case as reportMessage; only the emitted
            // results differ.
            reportInappropriateContentUseCase .execute(action.networkEid, action.messageEid)
            emit(CommentsListResult.MessageBlocked)
        }.catch { emit(CommentsListResult.FailedToBlockMessage) }

    internal fun reportUser(action: CommentsListAction.ReportUser): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            reportUserUseCase.executeCo(action.networkEid, action.userEid)
            emit(CommentsListResult.UserReported)
        }.catch { emit(CommentsListResult.FailedToReportUser) }

    internal fun blockUser(action: CommentsListAction.BlockUser): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // Blocking a user calls the same use case as reportUser; only the emitted results
            // differ.
            reportUserUseCase.executeCo(action.networkEid, action.userEid)
            emit(CommentsListResult.UserBlocked)
        }.catch { emit(CommentsListResult.FailedToBlockUser) }

}
