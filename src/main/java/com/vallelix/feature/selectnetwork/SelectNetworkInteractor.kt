/*
 * Turns a stream of select-network actions into a stream of results for a view model.
 * actionProcessor splits the incoming actions by type, runs each kind in its own sub-stream and
 * merges their outputs into one flow. The two check actions call GetWhoAmIUseCase and report
 * failures as OnError instead of ending the stream.
 */
package com.vallelix.feature.selectnetwork

import com.vallelix.module.data.model.api.response.WhoAmIResponse
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleRepository
import com.vallelix.usecase.GetWhoAmIUseCase
import com.vallelix.util.Logger
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import javax.inject.Inject

class SelectNetworkInteractor @Inject constructor(
    internal val getWhoAmIUseCase: GetWhoAmIUseCase,
    private val localFeatureToggleRepository: LocalFeatureToggleRepository,
    private val logger: Logger
) : CoInteractor<Action, Result> {

    /**
     * The flow body comes from a separate closure given the action and this interactor; any
     * exception it throws is logged and turned into an OnError result.
     */
    internal fun checkPrimaryEmailRequired(required: SelectNetworkAction.CheckPrimaryEmailRequired): Flow<SelectNetworkResults> =
        flow(SelectNetworkInteractorCheckPrimaryEmailRequiredClosure(required, this))
            .catch {
                logger.reportWithoutTrace("issue loading WhoAmI for checkPrimaryEmailRequired", it)
                emit(SelectNetworkResults.OnError(it))
            }

    internal fun checkNetworkInvite(): Flow<SelectNetworkResults> =
        flow {
            emit(SelectNetworkResults.LoadingStarted(true))
            // One call fetches networks with emblems, invites and users with avatars, and
            // OnCheckNetworkInvite carries that whole response.
            val whoAmIResponse: WhoAmIResponse =
                getWhoAmIUseCase.execute("networks,networks.emblem,networkInvites,user,users.avatar")
            emit(SelectNetworkResults.OnCheckNetworkInvite(whoAmIResponse))
        }
            .catch {
                logger.reportWithoutTrace("issue loading WhoAmI for checkNetworkInvite", it)
                emit(SelectNetworkResults.OnError(it))
            }

    /**
     * flatMapLatest cancels an unfinished check when a newer action of the same type arrives, so a
     * stale WhoAmI response is not emitted.
     */
    override fun actionProcessor(action: Flow<Action>): Flow<Result> =
        merge(
            action.filterIsInstance<SelectNetworkAction.CheckPrimaryEmailRequired>()
                .flatMapLatest {
                    checkPrimaryEmailRequired(it)
                },
            action.filterIsInstance<SelectNetworkAction.CheckNetworkInvite>()
                .flatMapLatest {
                    checkNetworkInvite()
                },
            action.filterIsInstance<SelectNetworkAction.NavigationNext>()
                .transformLatest(SelectNetworkInteractorActionProcessorInlinedFlatMapLatestClosure4()),
            action.filterIsInstance<SelectNetworkAction.ShowNoNetworkMessage>()
                .flatMapLatest {
                    flowOf(SelectNetworkResults.OnShowNoNetworkMessage)
                },
            action.filterIsInstance<SelectNetworkAction>()
                .filter { it !is SelectNetworkAction.CheckPrimaryEmailRequired && it !is SelectNetworkAction.CheckNetworkInvite }
                .flatMapLatest {
                    // Also reached by NavigationNext and ShowNoNetworkMessage, so
                    // ShowNoNetworkMessage yields both OnShowNoNetworkMessage and
                    // LoadingStarted(false), with no fixed order across the merged streams.
                    flowOf(SelectNetworkResults.LoadingStarted(false))
                },
        )
}
