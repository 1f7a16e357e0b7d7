/*
 * Posts screen actions to the interactor and folds each result it emits into a new
 * JourneyCenterState, starting from the default state.
 */
package com.vallelix.feature.journeys.center

import com.vallelix.feature.moremenu.UserProfileUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class JourneyCenterViewModel @Inject constructor(interactor: JourneyCenterInteractor) :
    CoViewModel<JourneyCenterAction, JourneyCenterResult, JourneyCenterState>(interactor) {

    /**
     * Each case copies the previous state and changes only its own fields; an Error is wrapped in
     * a new OneShot every time it arrives.
     */
    override fun stateReducer(): (JourneyCenterState, JourneyCenterResult) -> JourneyCenterState =
        { prevState, result ->
            when (result) {
                is JourneyCenterResult.UserProfileLoaded -> prevState.copy(userProfile = result.userProfile)
                is JourneyCenterResult.LoadingStateUpdated -> prevState.copy(isLoading = result.isLoading, isEmpty = result.isEmpty)
                is JourneyCenterResult.Error -> prevState.copy(error = OneShot(result.error))
            }
        }

    /**
     * Starting state: a blank profile, not loading, not empty and an empty OneShot, so no error is
     * pending.
     */
    override fun getDefaultState() = JourneyCenterState(
        userProfile = UserProfileUiModel("", null, "", "", null, "", ""),
        isLoading = false,
        isEmpty = false,
        error = OneShot.empty()
    )

    fun subscribe() = postAction(
        JourneyCenterAction.Subscribe
    )

    fun updateLoadingState(isLoading: Boolean, isEmpty: Boolean) = postAction(
        JourneyCenterAction.UpdateLoadingState(isLoading, isEmpty)
    )

    /**
     * Sends the error through the action pipeline, so it reaches the state only by way of the
     * reducer.
     */
    fun onError(error: Throwable) = postAction(
        JourneyCenterAction.OnError(error)
    )
}
