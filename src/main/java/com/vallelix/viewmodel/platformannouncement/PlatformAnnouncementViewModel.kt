package com.vallelix.viewmodel.platformannouncement

import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot

class PlatformAnnouncementViewModel(
    interactor: PlatformAnnouncementInteractor
) : CoViewModel<PlatformAnnouncementsAction, PlatformAnnouncementsResult, BannerUiState>(
    interactor
) {

    /**
     * The previous state is ignored, so each result fully replaces the banner state. For example,
     * an Error drops any model that was shown before.
     */
    override fun stateReducer(): (BannerUiState, PlatformAnnouncementsResult) -> BannerUiState.PlatformAnnouncementUiState =
        { _, result ->
            when (result) {
                is PlatformAnnouncementsResult.DataLoaded ->
                    BannerUiState.PlatformAnnouncementUiState(OneShot.empty(), result.platformAnnouncementModel)
                is PlatformAnnouncementsResult.NoAnnouncement ->
                    BannerUiState.PlatformAnnouncementUiState(OneShot.empty(), null)
                is PlatformAnnouncementsResult.Error ->
                    BannerUiState.PlatformAnnouncementUiState(OneShot(result.error), null)
            }
        }

    /**
     * This matches the NoAnnouncement state, so no banner is shown until data arrives.
     */
    override val defaultState
        get() = BannerUiState.PlatformAnnouncementUiState(OneShot.empty(), null)

    fun subscribe() {
        postAction(PlatformAnnouncementsAction.Subscribe)
    }

    fun dismissAnnouncement() {
        postAction(PlatformAnnouncementsAction.DismissAnnouncement)
    }
}
