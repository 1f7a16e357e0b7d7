/*
 * Drives the feature announcements screen: public methods post actions to the base view model,
 * which runs them through the interactor, and each result is folded into the state by the reducer
 * object. The state starts with no slides and an empty one-shot error. A loaded result replaces
 * the slides, while an error result wraps the error in a new one-shot and leaves the slides in
 * place.
 */
package com.vallelix.feature.featureannouncements

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class FeatureAnnouncementsViewModel @Inject constructor(
    featureAnnouncementsInteractor: FeatureAnnouncementsInteractor
) : CoViewModel<FeatureAnnouncementsAction, FeatureAnnouncementsResult, FeatureAnnouncementsState>(
    featureAnnouncementsInteractor
) {
    private var isInited = false

    override fun getDefaultState(): FeatureAnnouncementsState =
        FeatureAnnouncementsState(
            emptyList(),
            OneShot.empty()
        )

    override fun stateReducer(): (FeatureAnnouncementsState, FeatureAnnouncementsResult) -> FeatureAnnouncementsState =
        FeatureAnnouncementsStateReducer

    fun subscribe(networkEid: String, featureEid: String? = null, isNewAnnouncement: Boolean) {
        postAction(FeatureAnnouncementsAction.Subscribe(networkEid, featureEid, isNewAnnouncement))
    }

    fun markAsRead(networkEid: String) {
        // Only the first call on this instance posts MarkAsRead; later calls are ignored, even
        // with a different network id.
        if (!isInited) {
            postAction(FeatureAnnouncementsAction.MarkAsRead(networkEid))
            isInited = true
        }
    }
}

internal object FeatureAnnouncementsStateReducer :
    (FeatureAnnouncementsState, FeatureAnnouncementsResult) -> FeatureAnnouncementsState {
    override fun invoke(state: FeatureAnnouncementsState, result: FeatureAnnouncementsResult) = when (result) {
        is FeatureAnnouncementsResult.DataLoaded -> state.copy(slides = result.slides)
        is FeatureAnnouncementsResult.Error -> state.copy(error = OneShot(result.error))
    }
}
