package com.vallelix.feature.threads

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.*

class ThreadInteractor(
    private val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val messageRepository: MessageRepository,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val userRepository: UserRepository,
    private val networkRepository: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    // Each LoadData starts three independent flows (lock status, live thread, remote load).
    // flatMapLatest cancels the previous run of each when a new action arrives. User actions get
    // the whole action stream so the delegate can react to later actions.
    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        return listOf(
            action.filterIsInstance<CommentThreadAction.LoadData>()
                .flatMapLatest { checkIfLocked(it) },
            action.filterIsInstance<CommentThreadAction.LoadData>()
                .flatMapLatest { subscribeToThread(it) },
            action.filterIsInstance<CommentThreadAction.LoadData>()
                .flatMapLatest { loadData(it) },
            action.filterIsInstance<UserAction>()
                .flatMapLatest { messageActionsInteractorDelegate.mapToResult(it, action) },
        ).merge()
    }

    // Engagement is allowed exactly when the message is not locked.
    private fun checkIfLocked(action: CommentThreadAction.LoadData): Flow<CommentThreadResult> = flow {
        emit(
            CommentThreadResult.EngagementStatusResult(
                !messageRepository.checkMessageIsLocked(action.messageEid)
            )
        )
    }

    private fun subscribeToThread(action: CommentThreadAction.LoadData): Flow<CommentThreadResult> {
        // Toggles, network and pronouns are always read, even when the message turns out not to be a comment.
        suspend fun mapComment(
            message: MessageModel,
            messageTranslation: TranslationModel?,
            userEid: String,
        ): CommentThreadResult {
            val featureToggle = featureToggleRepository.combinedTogglesFlow.first()
            val network = networkRepository.activeNetworkFlow.first()
            // A missing pronouns list becomes null rather than an error.
            val pronouns = pronounsRepository.getPronounsListFlow(null).firstOrNull()
            return if (message is CommentModel) {
                CommentThreadResult.LoadingSucceed(
                    comment = message,
                    optionalTranslation = messageTranslation,
                    featureToggle = featureToggle,
                    network = network,
                    userId = userEid,
                    pronoun = pronouns,
                )
            } else {
                // A message that is not a CommentModel is reported as a failure, not thrown, so
                // the thread flow keeps running.
                CommentThreadResult.LoadingFailed(
                    RuntimeException("Unexpected MessageModel")
                )
            }
        }

        // filterSome drops emissions without an active user, so nothing is produced until one
        // exists. A change of user restarts the message subscription.
        return userRepository
            .getActiveUserFlow()
            .filterSome()
            .flatMapLatest { user ->
                if (messageRepository.getSingleMessage(action.messageEid) == null) {
                    messageRepository
                        .getSingleMessageFlow(action.messageEid)
                        .map { message -> mapComment(message, null, user.eid) }
                } else {
                    messageRepository
                        .getSingleMessageFlowLocalTranslation(action.messageEid)
                        .map { (message, translation) ->
                            mapComment(message, translation.toNullable(), user.eid)
                        }
                }
            }
            .flowOn(ioDispatcher)
            .catch { error -> emit(CommentThreadResult.LoadingFailed(error)) }
    }

    // Emits LoadingStarted, runs the remote comment load, then LoadingFinished followed by the
    // mark-read results. A failure in the mark-read flow becomes LoadingMarkReadFailed; a failure
    // in the load becomes LoadingFailed.
    private fun loadData(action: CommentThreadAction.LoadData): Flow<CommentThreadResult> {
        return flow {
            emit(CommentThreadResult.LoadingStarted)
            loadMessageUseCase.executeCo(
                action.networkEid,
                action.messageEid,
                MessageModel.Type.COMMENT,
            )
        }.onCompletion {
            // onCompletion runs on normal finish, on error and on cancellation, so LoadingFinished
            // and the mark-read call follow even a failed load; a cancelled collection (a newer
            // LoadData under flatMapLatest) does not continue past these emits.
            emit(CommentThreadResult.LoadingFinished)
            emitAll(
                markMessageReadUseCase
                    .executeCo(action.networkEid, action.messageEid, MessageModel.Type.COMMENT)
                    .toTypedFlow<CommentThreadResult>()
                    .catch { error ->
                        emit(CommentThreadResult.LoadingMarkReadFailed(error))
                    }
            )
        }.flowOn(ioDispatcher)
            .catch { throwable -> emit(CommentThreadResult.LoadingFailed(throwable)) }
    }
}
