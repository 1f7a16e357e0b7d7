/*
 * Turns a stream of feature-announcement actions into a stream of results. It handles three kinds
 * of work: loading a page, observing stored announcements for a network, and updating that
 * network's toggles. actionProcessor splits incoming actions by type and runs each kind through
 * its own private flow builder. It then merges every output into one result stream, and errors are
 * caught inside each builder as Error results.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.storage.repository.network.NetworkRepositoryCo
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import javax.inject.Inject

@OptIn(ExperimentalCoroutinesApi::class)
class NewFeaturesInteractor @Inject constructor(
    private val getFeatureAnnouncementsUseCase: GetFeatureAnnouncementsUseCase,
    private val announcementRepository: FeatureAnnouncementRepository,
    private val networkRepositoryCo: NetworkRepositoryCo,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) : CoInteractor<NewFeaturesAction, NewFeaturesResult> {
    /**
     * Wraps the use case in loading markers. It emits LoadingStarted, then one HasMoreChanged per
     * value the use case emits, then LoadingFinished. On failure, HasMoreChanged(true) follows
     * LoadingFinished and Error comes last.
     */
    private fun loadDataFlow(action: NewFeaturesAction.LoadData): Flow<NewFeaturesResult> =
        getFeatureAnnouncementsUseCase.execute(
            action.networkEid,
            action.offset,
        ).map<Boolean, NewFeaturesResult> {
            NewFeaturesResult.HasMoreChanged(it)
        }.onStart {
            emit(NewFeaturesResult.LoadingStarted)
        }
            .onCompletion {
                emit(NewFeaturesResult.LoadingFinished)
                // hasMore is reported as true here only when loading fails, so the page can be requested again.
                if (it != null) emit(NewFeaturesResult.HasMoreChanged(hasMore = true))
            }.catch {
                // catch sits after onCompletion, so the completion results are emitted before the
                // exception is turned into an Error result instead of ending the merged stream.
                emit(NewFeaturesResult.Error(it))
            }

    /**
     * Maps each list the repository emits for this network into DataLoaded; no loading markers or
     * error handling are added here.
     */
    private fun subscribeFlow(action: NewFeaturesAction.Subscribe): Flow<NewFeaturesResult> =
        announcementRepository.getAnnouncementsFlow(action.networkEid).map<List<FeatureAnnouncementResponse>, NewFeaturesResult> {
            NewFeaturesResult.DataLoaded(it)
        }

    /**
     * This flow emits no results on success; it is collected only to run the toggle update.
     */
    private fun updateNetworkFeatureToggles(action: NewFeaturesAction.UpdateNetworkFeatureToggles): Flow<NewFeaturesResult> =
        flow<NewFeaturesResult> {
            networkRepositoryCo.updateNetworkToggle(action.networkEid)
        }.catch {
            // A failed toggle update becomes an Error result, so the other action branches keep
            // running.
            emit(NewFeaturesResult.Error(it))
        }

    override fun actionProcessor(action: Flow<NewFeaturesAction>): Flow<NewFeaturesResult> {
        // Each action type gets its own flatMapLatest branch. A new LoadData cancels only a
        // still-running earlier load, and a new Subscribe replaces only the previous subscription.
        return merge(
            action.filterIsInstance<NewFeaturesAction.LoadData>().flatMapLatest { loadDataFlow(it) },
            action.filterIsInstance<NewFeaturesAction.Subscribe>().flatMapLatest { subscribeFlow(it) },
            action.filterIsInstance<NewFeaturesAction.UpdateNetworkFeatureToggles>().flatMapLatest { updateNetworkFeatureToggles(it) },
        )
    }
}
