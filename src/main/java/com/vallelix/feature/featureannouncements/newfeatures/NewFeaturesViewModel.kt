/*
 * Turns screen requests into actions for NewFeaturesInteractor. The interactor's results are
 * folded into NewFeaturesState by NewFeaturesStateReducer, starting from an empty, not-loading
 * state. Loading is paged by offset: load starts at 0 and loadMore passes the caller's offset.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class NewFeaturesViewModel @Inject constructor(
    newFeaturesInteractor: NewFeaturesInteractor
) : CoViewModel<NewFeaturesAction, NewFeaturesResult, NewFeaturesState>(newFeaturesInteractor) {

    override fun getDefaultState() = NewFeaturesState(
        newFeatures = emptyList(),
        isLoading = false,
        isLastPage = false,
        error = OneShot.empty()
    )

    override fun stateReducer(): (NewFeaturesState, NewFeaturesResult) -> NewFeaturesState = NewFeaturesStateReducer

    fun load(networkEid: String) = postAction(NewFeaturesAction.LoadData(networkEid, 0))

    fun loadMore(networkEid: String, offset: Int) = postAction(NewFeaturesAction.LoadData(networkEid, offset))

    fun subscribe(networkEid: String) = postAction(NewFeaturesAction.Subscribe(networkEid))

    fun updateNetworkFeatureToggle(networkEid: String) =
        postAction(NewFeaturesAction.UpdateNetworkFeatureToggles(networkEid))
}

/**
 * Each result changes only the fields it concerns. LoadingStarted does not clear an earlier error.
 * DataLoaded replaces the list rather than appending to it.
 */
internal object NewFeaturesStateReducer : (NewFeaturesState, NewFeaturesResult) -> NewFeaturesState {
    override fun invoke(state: NewFeaturesState, result: NewFeaturesResult): NewFeaturesState = when (result) {
        NewFeaturesResult.LoadingStarted -> state.copy(isLoading = true)
        // hasMore is stored inverted. For example, hasMore = false gives isLastPage = true.
        NewFeaturesResult.LoadingFinished -> state.copy(isLoading = false)
        is NewFeaturesResult.HasMoreChanged -> state.copy(isLastPage = !result.hasMore)
        is NewFeaturesResult.Error -> state.copy(isLoading = false, error = OneShot(result.error))
        is NewFeaturesResult.DataLoaded -> state.copy(
            newFeatures = result.announcements.map {
                // A missing icon or release date becomes an empty string.
                NewFeatureUiModel(it.eid, it.icon.orEmpty(), it.title, it.releaseDate.orEmpty())
            }
        )
    }
}
