/*
 * Turns a flow of screen actions into one merged flow of results for a single poll. Each
 * LoadPollData action feeds two pipelines. One is a live subscription that combines the poll with
 * user, toggle, network and pronoun state. The other is a one-off load that reports loading
 * progress and then marks the poll read. Because both pipelines use transformLatest, a newer
 * LoadPollData cancels the earlier action's pipelines. Message-detail actions and delegate poll
 * actions are passed straight to the two delegates.
 */
package com.vallelix.feature.poll

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.storage.repository.poll.PollRepository
import com.vallelix.usecase.LoadMessageUseCase
import com.vallelix.usecase.MarkMessageReadUseCaseRx
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsInteractorDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailAction
import com.vallelix.viewmodel.delegates.poll.PollInteractorDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

/**
 * Only loadPollData is moved onto the injected IO dispatcher; the subscription in subscribeToPoll
 * runs on the collector's context.
 */
class PollInteractor @Inject constructor(
    private val pollRepository: PollRepository,
    private val loadMessageUseCase: LoadMessageUseCase,
    private val markMessageReadUseCase: MarkMessageReadUseCaseRx,
    internal val messageActionsInteractorDelegate: MessageActionsInteractorDelegate,
    internal val pollInteractorDelegate: PollInteractorDelegate,
    private val userRepository: UserRepository,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val networkRepository: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<Action, Result> {

    /**
     * This is the entry point for this interactor. Because of that each action and each result needs to be
     * [merged][merge] in this method.
     *
     * For more documentation about actions and results see [PollAction] and [PollResult].
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> = merge(
        action.filterIsInstance<PollAction.LoadPollData>().transformLatest { emitAll(subscribeToPoll(it)) },
        action.filterIsInstance<PollAction.LoadPollData>().transformLatest { emitAll(loadPollData(it)) },
        messageActionsInteractorDelegate.actionProcessor(action.filterIsInstance<MessageDetailAction>()),
        pollInteractorDelegate.actionProcessor(action.filterIsInstance<com.vallelix.viewmodel.delegates.poll.PollAction>()),
    )

    /**
     * combine emits nothing until all five sources have emitted once, and afterwards rebuilds a
     * result from the latest values whenever any source emits; the closure does the mapping.
     */
    internal fun subscribeToPoll(data: PollAction.LoadPollData): Flow<PollResult> = combine(
        pollRepository.getFlow(data.pollEid),
        userRepository.activeUserFlow.filterSome(),
        featureToggleRepository.getCombinedTogglesFlow(),
        networkRepository.getActiveNetworkFlow(),
        pronounsRepository.getPronounsListFlow(null),
        PollInteractorSubscribeToPollClosure()
    )

    /**
     * The inner flow emits nothing and only runs the load for its effect, so results come from the
     * operators below. If the load throws, onCompletion still runs before the error reaches the
     * catch closure, giving LoadingStarted, LoadingFinished, the mark-read output, then the error
     * handling.
     */
    internal fun loadPollData(data: PollAction.LoadPollData): Flow<Result> = flow<Unit> {
        loadMessageUseCase.executeCo(
            networkEid = data.networkEid,
            messageEid = data.pollEid,
            messageType = MessageModel.Type.POLL
        )
    }.toTypedFlow<Result>()
        .onStart { emit(PollResult.LoadingStarted) }
        .onCompletion {
            // Emitted after both success and failure, so the loading state ends either way.
            emit(PollResult.LoadingFinished)
            // Marking as read runs even when the load failed, and its errors are swallowed here so
            // they never reach the outer catch.
            emitAll(
                markMessageReadUseCase.executeCo(
                    networkEid = data.networkEid,
                    messageEid = data.pollEid,
                    messageType = MessageModel.Type.POLL
                ).toTypedFlow<Result>()
                    .catch { }
            )
        }
        .catch(PollInteractorLoadPollDataClosure4())
        .flowOn(dispatcher)
}
