/*
 * Reduces announcement results into banner state and turns UI calls into actions. subscribe and
 * dismissAnnouncement each post one action. Every result then replaces the whole state, because
 * the reducer ignores the previous one. Domain announcements are mapped to UI models by type and
 * event date before they reach the state.
 */
package com.vallelix.viewmodel.platformannouncement

import com.vallelix.module.data.model.domain.PlatformAnnouncementModel
import com.vallelix.ui.models.PlatformAnnouncementUiModel
import com.vallelix.ui.state.banners.BannerUiState
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import java.time.ZonedDateTime
import javax.inject.Inject

class PlatformAnnouncementViewModel @Inject constructor(
    interactor: PlatformAnnouncementInteractor
) : CoViewModel<PlatformAnnouncementsAction, PlatformAnnouncementsResult, BannerUiState>(
    interactor
) {

    /**
     * An error clears any shown announcement and carries the throwable in a OneShot. A DataLoaded
     * of UNKNOWN type also ends with a null announcement, the same as NoAnnouncement.
     */
    override fun stateReducer(): (BannerUiState, PlatformAnnouncementsResult) -> BannerUiState.PlatformAnnouncementUiState =
        { _, result ->
            when (result) {
                is PlatformAnnouncementsResult.DataLoaded ->
                    BannerUiState.PlatformAnnouncementUiState(OneShot.empty(), result.platformAnnouncementModel.toUiModel())
                is PlatformAnnouncementsResult.NoAnnouncement ->
                    BannerUiState.PlatformAnnouncementUiState(OneShot.empty(), null)
                is PlatformAnnouncementsResult.Error ->
                    BannerUiState.PlatformAnnouncementUiState(OneShot(result.error), null)
            }
        }

    /**
     * Before any result arrives, there is no error and no announcement to show.
     */
    override fun getDefaultState(): BannerUiState = BannerUiState.PlatformAnnouncementUiState(OneShot.empty(), null)

    fun subscribe() {
        postAction(PlatformAnnouncementsAction.Subscribe)
    }

    fun dismissAnnouncement() {
        postAction(PlatformAnnouncementsAction.DismissAnnouncement)
    }

    /**
     * A maintenance still ahead is announced with its date; one whose time has come is ongoing.
     * An outage is shown as one; unknown announcement types are not shown.
     */
    private fun PlatformAnnouncementModel.toUiModel(): PlatformAnnouncementUiModel? = when (type) {
        PlatformAnnouncementModel.Type.MAINTENANCE ->
            if (eventDate != null && eventDate.isAfter(ZonedDateTime.now())) {
                PlatformAnnouncementUiModel.Maintenance(linkUrl = routeName, announcementDate = eventDate)
            } else {
                PlatformAnnouncementUiModel.OngoingMaintenance(linkUrl = routeName)
            }
        PlatformAnnouncementModel.Type.OUTAGE -> PlatformAnnouncementUiModel.Outage(linkUrl = routeName)
        PlatformAnnouncementModel.Type.UNKNOWN -> null
    }
}
