/*
 * Turns a stream of comment-list actions into results for the screen: actionProcessor sends each
 * action type to its own handler flow and merges what they emit. Some handlers share state.
 * subscribeToLockedState writes the parent's restriction state into lockedStateSubject, which
 * subscribeToData combines with the comments and loadData hands to CommentsListInteractorClosure.
 * expandComments fills expandedCommentsSet and signals expandedCommentsTrigger for the data flow.
 * Because lockedStateSubject starts empty, CommentsLoaded can only appear after a SubscribeForData
 * action has found the parent message. Most handlers turn their own failures into Error results.
 */
package com.vallelix.viewmodel.comments

import javax.inject.Inject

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
import com.vallelix.module.data.model.domain.DeletableModel
import com.vallelix.ui.navigation.FileDownload
import com.vallelix.ui.navigation.NavigateToFilePreview
import com.vallelix.ui.navigation.PermissionNeeded
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Handlers that call repositories or use cases move their upstream onto the injected IO dispatcher
 * with flowOn. previewFile, expandComments, handleUrlClick and the four report and block handlers
 * do not, so they run on the collector's dispatcher.
 */
class CommentsListInteractor @Inject constructor(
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
     * Holds the eids of expanded comments. It is backed by a ConcurrentHashMap, so adds from
     * handler coroutines and reads by the data flow can overlap. This class only ever adds to it;
     * nothing here removes an entry.
     */
    internal val expandedCommentsSet: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    /**
     * The initial Unit sits in the replay slot, so each new data subscription gets a first
     * expanded value at once instead of waiting for the first expand. The extra buffer lets
     * tryEmit succeed without suspending; it returns false and drops the signal only when replay
     * and buffer are full.
     */
    internal val expandedCommentsTrigger = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 64).apply { tryEmit(Unit) }

    /**
     * There is no initial value here, so combine in subscribeToData waits until
     * subscribeToLockedState pushes one. Optional carries the nullable state, so a parent that is
     * not a RestrictableModel still emits None. Replay 1 hands the latest state to later
     * collectors such as a new loadData.
     */
    internal val lockedStateSubject = MutableSharedFlow<Optional<RestrictableModel.State>>(replay = 1, extraBufferCapacity = 64)

    /**
     * Each action type is filtered into its own flatMapLatest. A new action of a type cancels the
     * unfinished flow started by the previous action of that same type. For example, a second
     * DeleteComment sent while the first is still running cancels the first. SubscribeForData is
     * routed twice: one copy produces the data and the other feeds the lock state.
     */
    override fun actionProcessor(action: Flow<CommentsListAction>): Flow<CommentsListResult> {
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
     * For each new pronouns list, emits the comments of the parent (or of the parent comment for
     * replies) together with locked state, network, expanded comments and feature toggles. combine
     * emits once every source has emitted, then again whenever any of them changes.
     */
    internal fun subscribeToData(action: CommentsListAction.SubscribeForData): Flow<CommentsListResult> =
        pronounsRepository.getPronounsListFlow(null)
            .flatMapLatest { pronounsList ->
                combine(
                    lockedStateSubject,
                    loadCommentsWithTranslationUseCase.execute(action.parentCommentEid ?: action.parentEid),
                    networkRepositoryRx.getActiveNetworkFlow(),
                    CommentsListInteractorClosure2(expandedCommentsTrigger, this),
                    featureToggleRepositoryCo.combinedTogglesFlow,
                ) { state, (comments, translations), network, expanded, featureToggle ->
                    CommentsListResult.CommentsLoaded(
                        restrictionState = state.toNullable(),
                        comments = comments,
                        // The parent comment is looked up again on every emission; it is null
                        // without a parentCommentEid or when it is not deletable.
                        parent = action.parentCommentEid
                            ?.let { messageRepository.getMessageByEidFlow(it).filterSome().firstOrNull() }
                            ?.let { it as? DeletableModel },
                        network = network,
                        expandedComments = expanded.toSet(),
                        translatedComments = translations,
                        featureToggleModel = featureToggle,
                        pronounsList = pronounsList,
                    )
                }
            }
            .flowOn(dispatcher)

    /**
     * Only parents that exist are used (filterSome). distinctUntilChanged keeps an unchanged lock
     * state from being pushed again. The flow emits no results itself, because toTypedFlow only
     * passes side effects through.
     */
    internal fun subscribeToLockedState(actionSubscribe: CommentsListAction.SubscribeForData): Flow<CommentsListResult> =
        messageRepository.getMessageByEidFlow(actionSubscribe.parentEid)
            .filterSome()
            .map { (it as? RestrictableModel)?.restrictionState.toOptional() }
            .distinctUntilChanged()
            .onEach { lockedStateSubject.tryEmit(it) }
            .toTypedFlow()

    /**
     * An anonymized author cannot be opened; a failed lookup becomes an Error result.
     */
    internal fun navigateToAuthor(action: CommentsListAction.NavigateToAuthor): Flow<CommentsListResult> =
        getUserUseCase.getUserFlow(action.networkEid, action.authorEid)
            .map<_, CommentsListResult> {
                // Only an explicit true counts as anonymized. A null isDeleted leads to normal
                // navigation.
                if (it.isDeleted == true) CommentsListResult.BlockNavigateToAnonymizedAuthor
                else CommentsListResult.NavigateToAuthor(action.authorEid)
            }
            .catch { emit(CommentsListResult.Error(it)) }
            .flowOn(dispatcher)

    /**
     * Every emission of the compose use case becomes one ComposeComment. It pairs the returned
     * title with the commentEid from the action, not with anything returned by the use case.
     */
    internal fun openCommentCompose(action: CommentsListAction.OpenComposeComment): Flow<CommentsListResult> =
        initComposeCommentsUseCaseRx.execute(action.parentEid)
            .map<_, CommentsListResult> { CommentsListResult.ComposeComment(it.composeTitle, action.commentEid) }
            .catch { emit(CommentsListResult.Error(it)) }
            .flowOn(dispatcher)

    /**
     * Loads a page once comments are allowed: every present, comment-enabled lock state starts the
     * load again (replies when a parent comment is given, else the comments themselves), framed by
     * LoadingStarted and LoadingFinished, with HasMoreChanged on success.
     */
    internal fun loadData(action: CommentsListAction.LoadData): Flow<CommentsListResult> =
        CommentsListInteractorClosure(lockedStateSubject)
            .flatMapLatest {
                // Each new value from the closure restarts this block through flatMapLatest. A
                // load still in flight is then cancelled and a fresh one begins.
                flow<CommentsListResult> {
                    // A non-null parentCommentEid selects the replies path. For example,
                    // parentCommentEid "c1" with offset 20 calls the replies use case with c1 and
                    // 20, while a null id calls the comments use case with the same offset. Either
                    // way the use case's return value becomes hasMore.
                    val hasMore = if (action.parentCommentEid != null) {
                        getCommentRepliesUseCase.execute(action.networkEid, action.parentEid, action.parentCommentEid, action.offset)
                    } else {
                        getCommentsUseCase.execute(action.networkEid, action.parentEid, action.offset)
                    }
                    // HasMoreChanged is emitted only after the use case returns normally, so a
                    // failed load never changes the paging flag.
                    emit(CommentsListResult.HasMoreChanged(hasMore))
                }
                    .onStart { emit(CommentsListResult.LoadingStarted) }
                    .catch {
                        // LoadingFailed comes before the Error carrying the exception, so the
                        // loading state is cleared before the error is shown.
                        emit(CommentsListResult.LoadingFailed)
                        // onCompletion sits after catch. LoadingFinished therefore follows both a
                        // successful load and the two failure results.
                        emit(CommentsListResult.Error(it))
                    }
                    .onCompletion { emit(CommentsListResult.LoadingFinished) }
            }
            .flowOn(dispatcher)

    /**
     * Success emits nothing; the updated reaction arrives through the data subscription.
     */
    internal fun changeReaction(action: CommentsListAction.ChangeReaction): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // The use case's return value is dropped, so success emits nothing and only an
            // exception produces a result.
            reactMessageUseCase.execute(action.networkEid, action.commentEid, action.isReact, action.reactionType)
        }
            .catch { emit(CommentsListResult.Error(it)) }
            .flowOn(dispatcher)

    /**
     * Only a failure is reported. The removed comment disappears through the data flows.
     */
    internal fun deleteComment(action: CommentsListAction.DeleteComment): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // Always deletes with type COMMENT, whatever kind of message the eid refers to.
            deleteMessageUseCaseRx.execute(action.networkEid, action.commentEid, MessageModel.Type.COMMENT)
        }
            .catch { emit(CommentsListResult.Error(it)) }
            .flowOn(dispatcher)

    /**
     * A missing file URL becomes an Error result.
     */
    internal fun previewFile(action: CommentsListAction.PreviewFile): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // The throw for a null fileUrl happens inside the flow builder, so the catch below
            // turns it into an Error result instead of ending the merged flow.
            emit(
                CommentsListResult.Navigation(
                    NavigateToFilePreview(
                        action.fileUrl ?: throw RuntimeException("File url is null"),
                        action.fileName,
                        action.mimeType,
                        action.networkEid,
                    )
                )
            )
        }.catch { emit(CommentsListResult.Error(it)) }

    /**
     * Emits no result at all. The effect shows up only through the data subscription.
     */
    internal fun expandComments(action: CommentsListAction.ExpandComment): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // The set is updated before the trigger fires, so anything reading the set on that
            // signal already sees the new eid. Adding an eid that is already present leaves the
            // set unchanged but still fires the trigger.
            expandedCommentsSet.add(action.commentEid)
            expandedCommentsTrigger.tryEmit(Unit)
        }

    /**
     * File downloads start at once and report that they began, a missing permission asks for it,
     * every other target is passed on as navigation.
     */
    internal fun handleUrlClick(action: CommentsListAction.HandleUrlClick): Flow<CommentsListResult> =
        getNavigationFromUrlAndDownloadFileUseCase.execute(action.url)
            .flatMapLatest { to ->
                flow<CommentsListResult> {
                    // FileDownload is matched by type and PermissionNeeded by equality. Every
                    // other navigation target falls through to the generic Navigation result.
                    when (to) {
                        is FileDownload -> {
                            // A null fileUrl makes the not-null assertion throw. The outer catch
                            // then turns that into an Error result, and no download starts.
                            downloadFileUseCase.execute(
                                to.fileModel.fileUrl!!,
                                to.fileModel.filename,
                                to.fileModel.mimeType,
                                to.networkEid,
                            )
                            // This is emitted only after the download call has returned without
                            // throwing.
                            emit(CommentsListResult.FileDownloadStarted)
                        }
                        // No download is attempted on this branch; the screen is asked for storage
                        // permission instead.
                        PermissionNeeded -> emit(CommentsListResult.RequestStoragePermission)
                        else -> emit(CommentsListResult.Navigation(to))
                    }
                }
            }
            .catch { emit(CommentsListResult.Error(it)) }

    internal fun translateComment(action: CommentsListAction.TranslateComment): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // Success emits nothing. The translated text is expected to come back through the
            // translations paired with comments in subscribeToData.
            translateMessageUseCase.execute(action.networkEid, action.commentEid)
        }
            .catch { emit(CommentsListResult.Error(it)) }
            .flowOn(dispatcher)

    internal fun removeTranslation(action: CommentsListAction.RemoveTranslation): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // Removing the stored translation for this comment emits nothing on success; only a
            // failure yields an Error.
            messageTranslationRepository.remove(action.commentEid)
        }
            .catch { emit(CommentsListResult.Error(it)) }
            .flowOn(dispatcher)

    internal fun reportMessage(action: CommentsListAction.ReportMessage): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // The result is emitted only after the report call returns. A failing call yields
            // Error instead of MessageReported.
            reportInappropriateContentUseCase.execute(action.networkEid, action.messageEid)
            emit(CommentsListResult.MessageReported)
        }.catch { emit(CommentsListResult.Error(it)) }

    internal fun blockMessage(action: CommentsListAction.BlockMessage): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // This makes the same call with the same arguments as reportMessage; only the emitted
            // result differs.
            reportInappropriateContentUseCase.execute(action.networkEid, action.messageEid)
            emit(CommentsListResult.MessageBlocked)
        }.catch { emit(CommentsListResult.Error(it)) }

    internal fun reportUser(action: CommentsListAction.ReportUser): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // UserReported is emitted only once the report call completes without throwing.
            reportUserUseCase.executeCo(action.networkEid, action.userEid)
            emit(CommentsListResult.UserReported)
        }.catch { emit(CommentsListResult.Error(it)) }

    internal fun blockUser(action: CommentsListAction.BlockUser): Flow<CommentsListResult> =
        flow<CommentsListResult> {
            // This makes the same use case call as reportUser; only the result emitted afterwards
            // differs.
            reportUserUseCase.executeCo(action.networkEid, action.userEid)
            emit(CommentsListResult.UserBlocked)
        }.catch { emit(CommentsListResult.Error(it)) }
}
