/*
 * Turns LoadData actions into a stream of loading results for the edit-history screen.
 * flatMapLatest restarts loadData for each new LoadData, so a newer request cancels one still
 * running. loadData emits LoadingStarted, then fetches the message history and the first value of
 * the toggle, active-network and pronoun flows. It then emits DataLoaded and LoadingFinished, or
 * LoadingFailed if any step throws.
 */
package com.vallelix.viewmodel.edithistory

import javax.inject.Inject

import com.vallelix.feature.settings.profile.selection.pronouns.PronounsRepository
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.usecase.GetEditHistoryUseCase
import com.vallelix.viewmodel.edithistory.EditHistoryAction.LoadData
import com.vallelix.viewmodel.edithistory.EditHistoryResult.DataLoaded
import com.vallelix.viewmodel.edithistory.EditHistoryResult.LoadingFailed
import com.vallelix.viewmodel.edithistory.EditHistoryResult.LoadingFinished
import com.vallelix.viewmodel.edithistory.EditHistoryResult.LoadingStarted
import com.vallelix.viewmodel.rx.CoInteractor
import com.vallelix.viewmodel.rx.Result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

class EditHistoryInteractor @Inject constructor(
    private val editHistoryUseCase: GetEditHistoryUseCase,
    private val featureToggleRepository: FeatureToggleRepositoryCo,
    private val networkRepository: NetworkRepositoryCo,
    private val pronounsRepository: PronounsRepository
) : CoInteractor<EditHistoryAction, Result> {
    /**
     * merge wraps a single stream here, and filterIsInstance drops every action other than
     * LoadData.
     */
    override fun actionProcessor(action: Flow<EditHistoryAction>): Flow<Result> = merge(
        action
            .filterIsInstance<LoadData>()
            .flatMapLatest(::loadData)
    )

    /**
     * The trailing catch turns any exception from the use case or the repositories into
     * LoadingFailed, after LoadingStarted and without LoadingFinished.
     */
    private fun loadData(data: LoadData): Flow<Result> = flow<Result> {
        emit(LoadingStarted)

        val messages = editHistoryUseCase.execute(data.networkEid, data.messageEid)
        // first() suspends until each flow emits and throws on an empty flow, which catch maps to
        // LoadingFailed.
        val featureToggle = featureToggleRepository.getCombinedTogglesFlow().first()
        val network = networkRepository.getActiveNetworkFlow().first()
        // firstOrNull leaves pronounsList null on an empty flow instead of failing the load.
        val pronounsList = pronounsRepository.getPronounsListFlow(null).firstOrNull()

        emit(DataLoaded(messages, pronounsList, network, featureToggle))
        emit(LoadingFinished)
    }.catch { emit(LoadingFailed) }
}
