package com.vallelix.feature.featureannouncements

import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class FeatureAnnouncementsViewModel(
    featureAnnouncementsInteractor: FeatureAnnouncementsInteractor
) : CoViewModel<FeatureAnnouncementsAction, FeatureAnnouncementsResult, FeatureAnnouncementsState>(
    featureAnnouncementsInteractor
) {
    /**
     * Guards markAsRead so that only the first call per view model instance posts an action; later
     * calls, even with a different networkEid, are dropped.
     */
    private var isInited = false

    override val defaultState: FeatureAnnouncementsState
        get() = FeatureAnnouncementsState(
            emptyList(),
            OneShot.empty()
        )

    override fun stateReducer(): (FeatureAnnouncementsState, FeatureAnnouncementsResult) -> FeatureAnnouncementsState =
        FeatureAnnouncementsStateReducer

    fun subscribe(networkEid: String, groupEid: String? = null, enabled: Boolean) {
        postAction(FeatureAnnouncementsAction.Subscribe(networkEid, groupEid, enabled))
    }

    /**
     * Only the first call posts MarkAsRead.
     */
    fun markAsRead(networkEid: String) {
        if (!isInited) {
            postAction(FeatureAnnouncementsAction.MarkAsRead(networkEid))
            isInited = true
        }
    }
}
