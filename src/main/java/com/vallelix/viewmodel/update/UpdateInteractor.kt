package com.vallelix.viewmodel.update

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
import kotlinx.coroutines.flow.transformLatest

class UpdateInteractor(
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
    /**
     * Each action type is handled independently; transformLatest cancels the previous work of the
     * same type when a new action of that type arrives.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> =
        merge(
            action.filterIsInstance<UpdateAction.LoadData>()
                .transformLatest { data: UpdateAction.LoadData ->
                    emitAll(
                        merge(loadData(data = data), subscribeToUpdate(data = data))
                    )
                },
            action.filterIsInstance<UpdateAction.ReloadContent>()
                .transformLatest { data: UpdateAction.ReloadContent ->
                    messageRepository.refreshMessageCo(data.networkEid, data.messageEid, MessageModel.Type.UPDATE)
                },
            action.filterIsInstance<UpdateAction.InAppAction>()
                .transformLatest { data: UpdateAction.InAppAction ->
                    emitAll(messageActionsInteractorDelegate.handleInAppActionCo(action, data.action))
                }
        )

    /**
     * Fetches the message into storage once; the data itself reaches the UI through
     * subscribeToUpdate, not through this flow.
     */
    private fun loadData(data: UpdateAction.LoadData): Flow<Result> {
        return flow<Result> {
            emit(UpdateResult.LoadingStarted)
            // The loaded value is not emitted; success is reported only by the subscription
            // observing the stored message.
            loadMessageUseCase.executeCo(
                networkEid = data.networkEid,
                messageEid = data.messageEid,
                messageType = MessageModel.Type.UPDATE
            )
        }.onCompletion {
            // Runs on normal completion, failure or cancellation of the load, so the loading
            // indicator is always cleared before the read mark is attempted.
            emit(UpdateResult.LoadingFinished)
            // Errors from marking the message read are swallowed here, so a failed read mark never
            // turns a successful load into LoadingFailed.
            emitAll(
                markMessageReadUseCase.executeCo(
                    networkEid = data.networkEid,
                    messageEid = data.messageEid,
                    messageType = MessageModel.Type.UPDATE
                ).toTypedFlow()
                    .catch { }
            )
        }.flowOn(ioDispatcher)
            .catch { throwable: Throwable -> emit(UpdateResult.LoadingFailed) }
    }

    private fun subscribeToUpdate(data: UpdateAction.LoadData): Flow<Result> {
        // Collects the current toggles, network and pronouns once per message emission
        suspend fun mapUpdate(message: MessageModel, translation: TranslationModel?, userEid: String): Result {
            // Toggles and network are taken as one snapshot per message emission, so later changes
            // to them alone do not trigger a new result.
            val features = featureToggleRepository.combinedTogglesFlow.first()
            val network = networkRepository.activeNetworkFlow.first()
            // Pronouns may be absent; firstOrNull yields null for an empty flow rather than
            // throwing.
            val pronouns = pronounsRepository.getPronounsListFlow(null).firstOrNull()
            // Only UpdateModel and AppUpdateModel are valid here; any other message type yields
            // LoadingFailed instead of an exception.
            return when (message) {
                is UpdateModel -> UpdateResult.LoadingSucceed(message, null, translation, features, network, userEid, pronouns)
                is AppUpdateModel -> UpdateResult.LoadingSucceed(null, message, translation, features, network, userEid, pronouns)
                else -> UpdateResult.LoadingFailed
            }
        }

        // Restarts the message subscription whenever the active user changes; filterSome skips
        // emissions with no active user.
        return userRepository
            .activeUserFlow
            .filterSome()
            .transformLatest { user ->
                emitAll(
                    if (data.isTranslationEnabled) {
                        // The translated path delivers message and optional translation together;
                        // the untranslated path passes a null translation.
                        loadMessageTranslationUseCase.execute(data.networkEid, data.messageEid)
                            .map { (message, translation) -> mapUpdate(message, translation.toNullable(), user.eid) }
                    } else {
                        messageRepository.getMessageFlow(data.messageEid)
                            .map { message -> mapUpdate(message, null, user.eid) }
                    }
                )
            }
            .flowOn(ioDispatcher)
            .catch { throwable: Throwable -> emit(UpdateResult.LoadingFailed) }
    }
}
