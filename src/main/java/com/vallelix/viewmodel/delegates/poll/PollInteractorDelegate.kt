/*
 * Turns a stream of poll actions into a stream of results by sending vote, unvote and end actions
 * to their use cases. Each action kind is filtered out of the shared input and handled on its own
 * path. Each path runs its use case on the injected IO dispatcher and catches failures as
 * MessageDetailResult.Error, so one failed request does not end the merged stream.
 */
package com.vallelix.viewmodel.delegates.poll

import javax.inject.Inject

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.toTypedFlow
import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.EndPollUseCase
import com.vallelix.usecase.UnVotePollUseCase
import com.vallelix.usecase.VotePollUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult

class PollInteractorDelegate @Inject constructor(
    private val votePollUseCase: VotePollUseCase,
    private val unVotePollUseCase: UnVotePollUseCase,
    private val endPollUseCase: EndPollUseCase,
    internal val featureToggleRepository: FeatureToggleRepositoryCo,
    internal val networkRepository: NetworkRepositoryCo,
    internal val pronounsRepository: PronounsRepository,
    @IoDispatcher private val dispatcher: CoroutineDispatcher
) : CoInteractor<PollAction, Result> {

    /**
     * The three filtered paths are merged and run side by side, so a vote never cancels an end.
     * Within one kind, flatMapLatest cancels an unfinished request when a newer action of that
     * kind arrives: two quick VotePoll actions yield only the second one's result.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun actionProcessor(action: Flow<PollAction>): Flow<Result> =
        merge(
            action.filterIsInstance<PollAction.VotePoll>()
                .flatMapLatest { it.votePoll() },
            action.filterIsInstance<PollAction.UnVotePoll>()
                .flatMapLatest { it.unVotePoll() },
            action.filterIsInstance<PollAction.EndPoll>()
                .flatMapLatest { it.endPoll() }
        )

    /**
     * The PollModel goes through the closure, which gets this delegate too. flowOn comes after it,
     * so that step also runs on the dispatcher, and catch comes last so errors from either step
     * become Error.
     */
    internal fun PollAction.VotePoll.votePoll(): Flow<Result> =
        flow<PollModel> {
            // The poll is identified by messageEid and the chosen option by answerEid.
            emit(votePollUseCase.execute(pollEid = messageEid, optionEid = answerEid, networkEid = networkEid))
        }
            .let { PollInteractorDelegateVotePollInlinedMapClosure(it, this@PollInteractorDelegate) }
            .flowOn(dispatcher)
            .catch { emit(MessageDetailResult.Error(it)) }

    internal fun PollAction.UnVotePoll.unVotePoll(): Flow<Result> =
        flow<Unit> {
            // The block emits nothing, so its outcome is completion or a thrown error, which the
            // catch below turns into an Error result.
            unVotePollUseCase.execute(networkEid, messageEid)
        }.toTypedFlow<Result>()
            .flowOn(dispatcher)
            .catch { emit(MessageDetailResult.Error(it)) }

    /**
     * Same shape as unVotePoll: the use case runs on the IO dispatcher and failures become an
     * Error result.
     */
    internal fun PollAction.EndPoll.endPoll(): Flow<Result> =
        flow<Unit> {
            // Takes networkEid first and messageEid second, the same positional order as unvote.
            endPollUseCase.execute(networkEid, messageEid)
        }.toTypedFlow<Result>()
            .flowOn(dispatcher)
            .catch { emit(MessageDetailResult.Error(it)) }
}
