/*
 * Drives the journey list screen. Public calls become actions posted to the base class along with
 * the interactor, and each JourneyListResult that comes back is folded by the reducer into a new
 * JourneyListState, starting from the empty default. Callers choose the status filter and order
 * for each request.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.feature.journeys.list.JourneyListAction.FetchJourneys
import com.vallelix.feature.journeys.list.JourneyListAction.SubscribeToData
import com.vallelix.feature.journeys.list.JourneyListResult.Error
import com.vallelix.feature.journeys.list.JourneyListResult.HasMore
import com.vallelix.feature.journeys.list.JourneyListResult.IsLoadingStateUpdated
import com.vallelix.feature.journeys.list.JourneyListResult.JourneysLoaded
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository.Order
import com.vallelix.storage.repository.journeys.JourneysRepository.Order.ASCENDING
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class JourneyListViewModel @Inject constructor(interactor: JourneyListInteractor) : CoViewModel<JourneyListAction, JourneyListResult, JourneyListState>(interactor) {

    override fun getDefaultState() = JourneyListState(
        journeys = emptyList(),
        hasMore = false,
        isLoading = false,
        error = OneShot.empty()
    )

    /**
     * Each result type replaces exactly one field and keeps the rest, so loading, paging and
     * errors update independently. An Error stores its throwable in a new OneShot.
     */
    override fun stateReducer(): (JourneyListState, JourneyListResult) -> JourneyListState = { prevState, result ->
        when (result) {
            is JourneysLoaded -> prevState.copy(journeys = result.journeys)
            is IsLoadingStateUpdated -> prevState.copy(isLoading = result.isLoading)
            is HasMore -> prevState.copy(hasMore = result.hasMore)
            is Error -> prevState.copy(error = OneShot(result.throwable))
        }
    }

    fun subscribeToData(status: JourneyStatus?, order: Order) {
        postAction(SubscribeToData(status, order))
    }

    /**
     * The defaults ask for the first page (offset 0) of all statuses (null status) in ascending
     * order.
     */
    fun fetchJourneys(offset: Int = 0, status: JourneyStatus? = null, order: Order = ASCENDING) {
        postAction(FetchJourneys(offset, status, order))
    }
}
