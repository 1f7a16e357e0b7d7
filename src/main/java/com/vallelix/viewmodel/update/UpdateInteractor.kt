/*
 * Turns a stream of screen actions into a stream of results for one update message. Each LoadData
 * action starts two flows that run side by side. One fetches the message remotely, wrapped in
 * loading start and finish markers, then marks it read. The other follows the active user and
 * hands each user, the action and this interactor to subscribeToLoadData. Message detail actions
 * go to the shared delegate, and all three outputs are merged into one result flow.
 */
package com.vallelix.viewmodel.update

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.AppUpdateModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.module.data.model.domain.UpdateModel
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Instance fields marked internal rather than private are reachable from other code in the same
 * module, such as subscribeToLoadData, which receives this interactor.
 */
class UpdateInteractor @Inject constructor(
    internal val loadMessageTranslationUseCase: LoadMessageWithTranslationUseCase,
    private val loadMessageUseCase: LoadMessageUseCase,
    internal val messageRepository: MessageRepository,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    private val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val userRepository: UserRepository,
    private val networkRepository: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CoInteractor<Action, Result> {
    /**
     * Each LoadData starts the remote load and the subscription to the stored update; flatMapLatest
     * cancels the previous work of the same kind when a new LoadData arrives. Message actions go to
     * the shared message actions delegate.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> =
        merge(
            action.filterIsInstance<UpdateAction.LoadData>().flatMapLatest { loadData(it) },
            action.filterIsInstance<UpdateAction.LoadData>().flatMapLatest { subscribeToUpdate(it) },
            messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
        )

    /**
     * Only markers and mark-read results leave this flow; the value from the load use case is
     * never emitted.
     */
    private fun loadData(data: UpdateAction.LoadData): Flow<Result> {
        // The flow builder and the onCompletion block both run on ioDispatcher because of the
        // flowOn below them.
        return flow<Result> {
            emit(UpdateResult.LoadingStarted)
            // A failure thrown here still runs onCompletion first. The caller then sees
            // LoadingStarted, LoadingFinished and any mark-read results before handleLoadDataError
            // gets the error.
            loadMessageUseCase.executeCo(
                networkEid = data.networkEid,
                messageEid = data.messageEid,
                messageType = MessageModel.Type.UPDATE
            )
        }.onCompletion {
            // onCompletion runs on normal end and on failure, so a screen waiting on
            // LoadingFinished is released in both cases.
            emit(UpdateResult.LoadingFinished)
            // The inner catch swallows mark-read failures, so they never reach
            // handleLoadDataError.
            emitAll(
                markMessageReadUseCase.executeCo(
                    networkEid = data.networkEid,
                    messageEid = data.messageEid,
                    messageType = MessageModel.Type.UPDATE
                ).toTypedFlow<Result>()
                    .catch { }
            )
        }.flowOn(ioDispatcher)
            .catch { handleLoadDataError(it) }
    }

    /**
     * Toggles, network and pronouns are read once per message emission. Only UpdateModel and
     * AppUpdateModel are valid here; any other message type yields LoadingFailed.
     */
    internal suspend fun mapUpdate(message: MessageModel, translation: TranslationModel?, userEid: String): Result {
        // first suspends until the toggle flow emits, and throws if that flow completes without a
        // value.
        val features = featureToggleRepository.combinedTogglesFlow.first()
        val network = networkRepository.getActiveNetworkFlow().first()
        // firstOrNull gives null pronouns when the flow completes empty, where first would throw.
        val pronouns = pronounsRepository.getPronounsListFlow(null).firstOrNull()
        // For example, an AppUpdateModel fills the second slot and leaves the UpdateModel slot
        // null.
        return when (message) {
            is UpdateModel -> UpdateResult.LoadingSucceed(message, null, translation, features, network, userEid, pronouns)
            is AppUpdateModel -> UpdateResult.LoadingSucceed(null, message, translation, features, network, userEid, pronouns)
            else -> UpdateResult.LoadingFailed
        }
    }

    /**
     * Only user values let through by filterSome reach flatMapLatest. A new user cancels the
     * running subscribeToLoadData call before a new one starts.
     */
    private fun subscribeToUpdate(data: UpdateAction.LoadData): Flow<Result> =
        userRepository
            .activeUserFlow
            .filterSome()
            .flatMapLatest { user -> flow { subscribeToLoadData(user, data, this@UpdateInteractor) } }
            .flowOn(ioDispatcher)
            .catch { handleSubscribeToUpdateError(it) }
}
