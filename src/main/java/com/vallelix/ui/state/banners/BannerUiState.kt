package com.vallelix.ui.state.banners

import com.vallelix.module.data.model.api.response.DndResponse
import com.vallelix.ui.models.PlatformAnnouncementUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Represents the state of any banner within the application.
 */
sealed class BannerUiState : UiStateWithId by UiStateWithIdDelegate() {

    /**
     * State for the Do Not Disturb banner
     */
    data class DndUiState(
        val dnd: DndResponse?,
        val isLoading: Boolean,
    ) : BannerUiState()

    /**
     * State for the Platform Announcement banner
     */
    data class PlatformAnnouncementUiState(
        val error: OneShot<Throwable>,
        val platformAnnouncementUiModel: PlatformAnnouncementUiModel?,
    ) : BannerUiState()

    /**
     * State for the Journey banner
     */
    data class JourneyUiState(
        val hasJourneys: Boolean,
        val error: OneShot<Throwable>,
    ) : BannerUiState()
}
