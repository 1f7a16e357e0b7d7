package com.vallelix.feature.threads

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.LoadMessageWithTranslationUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.*
import javax.inject.Inject

class ThreadInteractor @Inject constructor(
    internal val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
    internal val messageRepository: MessageRepository,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    internal val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val userRepository: UserRepository,
    private val networkRepository: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {

    // Each LoadData starts three independent flows (parent lock status, live thread, remote load).
    // flatMapLatest cancels the previous run of each when a new action arrives. Message actions
    // go to the shared message actions delegate.
    override fun actionProcessor(action: Flow<Action>): Flow<Result> {
        return listOf(
            action.filterIsInstance<CommentThreadAction.LoadData>()
                .flatMapLatest { checkIfLocked(it) },
            action.filterIsInstance<CommentThreadAction.LoadData>()
                .flatMapLatest { subscribeToThread(it) },
            action.filterIsInstance<CommentThreadAction.LoadData>()
                .flatMapLatest { loadData(it) },
            messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
        ).merge()
    }

    // Without a parent eid nothing is emitted; otherwise every stored version of the parent
    // becomes one ParentLoaded, null when the parent is not restrictable.
    internal fun checkIfLocked(action: CommentThreadAction.LoadData): Flow<CommentThreadResult> = flow {
        action.parentEid?.let { eid ->
            emitAll(
                messageRepository.getMessageByEidFlow(eid)
                    .filterSome()
                    .map { CommentThreadResult.ParentLoaded(it as? RestrictableModel) }
            )
        }
    }

    // Toggles, network and pronouns are read once per message emission.
    internal suspend fun mapComment(
        message: MessageModel,
        translation: TranslationModel?,
        userEid: String,
    ): CommentThreadResult {
        val featureToggle = featureToggleRepository.combinedTogglesFlow.first()
        val network = networkRepository.getActiveNetworkFlow().first()
        // A missing pronouns list becomes null rather than an error.
        val pronouns = pronounsRepository.getPronounsListFlow(null).firstOrNull()
        return if (message is CommentModel) {
            CommentThreadResult.LoadingSucceed(
                comment = message,
                translation = translation,
                featureToggleModel = featureToggle,
                networkResponse = network,
                activeUserEid = userEid,
                pronounsList = pronouns,
            )
        } else {
            // A message that is not a comment is reported as a failure, not thrown, so the thread
            // flow keeps running.
            CommentThreadResult.LoadingFailed(RuntimeException("Unexpected MessageModel"))
        }
    }

    // Nothing is produced until an active user exists; a change of user restarts the message
    // subscription. The translation path loads through the translation use case.
    internal fun subscribeToThread(action: CommentThreadAction.LoadData): Flow<CommentThreadResult> {
        return userRepository
            .activeUserFlow
            .filterSome()
            .flatMapLatest { user ->
                if (action.withTranslation) {
                    loadMessageTranslationUseCase.execute(action.messageEid)
                        .map { (message, translation) -> mapComment(message, translation.toNullable(), user.eid) }
                } else {
                    messageRepository.getMessageByEidFlow(action.messageEid)
                        .filterSome()
                        .map { message -> mapComment(message, null, user.eid) }
                }
            }
            .flowOn(ioDispatcher)
            .catch { error -> emit(CommentThreadResult.LoadingFailed(error)) }
    }

    // Emits LoadingStarted, runs the remote comment load, then LoadingFinished and marks the
    // comment read; a failed read mark is swallowed, a failed load becomes LoadingFailed.
    internal fun loadData(action: CommentThreadAction.LoadData): Flow<CommentThreadResult> {
        return flow<CommentThreadResult> {
            emit(CommentThreadResult.LoadingStarted)
            loadMessageUseCase.executeCo(
                action.networkEid,
                action.messageEid,
                MessageModel.Type.COMMENT,
            )
        }.onCompletion {
            emit(CommentThreadResult.LoadingFinished)
            emitAll(
                markMessageReadUseCase
                    .executeCo(action.networkEid, action.messageEid, MessageModel.Type.COMMENT)
                    .toTypedFlow<CommentThreadResult>()
                    .catch { }
            )
        }.flowOn(ioDispatcher)
            .catch { throwable -> emit(CommentThreadResult.LoadingFailed(throwable)) }
    }
}
