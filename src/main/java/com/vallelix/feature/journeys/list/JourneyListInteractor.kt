/*
 * Turns a stream of list actions into a stream of list results along two merged paths. Subscribe
 * actions open a repository flow of journeys, and fetch actions run the use case that loads and
 * stores a page. The fetch path emits only loading, more-pages and error results, so the journeys
 * themselves reach the list only through the repository subscription.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.feature.journeys.list.JourneyListAction.FetchJourneys
import com.vallelix.feature.journeys.list.JourneyListResult.Error
import com.vallelix.feature.journeys.list.JourneyListResult.HasMore
import com.vallelix.feature.journeys.list.JourneyListResult.IsLoadingStateUpdated
import com.vallelix.feature.journeys.list.JourneyListResult.JourneysLoaded
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.usecase.journeys.FetchAndStoreJourneysUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import javax.inject.Inject

class JourneyListInteractor @Inject constructor(
    private val fetchAndStoreJourneysUseCase: FetchAndStoreJourneysUseCase,
    private val journeysRepository: JourneysRepository,
) : CoInteractor<JourneyListAction, JourneyListResult> {

    /**
     * Emits loading true, then the use case's boolean as HasMore, then loading false; page
     * defaults to 0, but the only caller always passes the action's offset.
     */
    private fun fetchJourneys(
        page: Int = 0,
        status: JourneyStatus?,
        order: JourneysRepository.Order,
    ): Flow<JourneyListResult> = flow {
        emit(IsLoadingStateUpdated(true))

        emit(HasMore(hasMore = fetchAndStoreJourneysUseCase.execute(page, status, order)))

        emit(IsLoadingStateUpdated(false))

    }.catch { e ->
        emit(IsLoadingStateUpdated(false))

        // The loading flag is reset before the exception is passed on as Error, so a failed fetch
        // never leaves the list stuck loading.
        emit(Error(e))
    }

    /**
     * Wraps each repository emission in JourneysLoaded; without arguments it reads every status in
     * ascending order.
     */
    private fun getJourneysFlow(
        status: JourneyStatus? = null,
        order: JourneysRepository.Order = JourneysRepository.Order.ASCENDING,
    ): Flow<JourneyListResult> =
        journeysRepository.getJourneysFlow(status, order)
            .map { journeys ->
                JourneysLoaded(journeys)
            }.catch(JourneyListInteractorGetJourneysFlowClosure2())

    override fun actionProcessor(action: Flow<JourneyListAction>): Flow<JourneyListResult> {
        return merge(
            action.filterIsInstance<JourneyListAction.SubscribeToData>()
                .flatMapLatest {
                    // flatMapLatest cancels the previous repository subscription when a new
                    // SubscribeToData arrives, so only the latest filter and order drive the list.
                    getJourneysFlow(
                        status = it.filter,
                        order = it.order,
                    )
                },
            action.filterIsInstance<FetchJourneys>()
                .flatMapMerge {
                    // flatMapMerge runs fetches concurrently, so overlapping page loads can
                    // interleave their loading and HasMore results.
                    fetchJourneys(
                        page = it.offset,
                        status = it.filter,
                        order = it.order,
                    )
                },
        )
    }
}
