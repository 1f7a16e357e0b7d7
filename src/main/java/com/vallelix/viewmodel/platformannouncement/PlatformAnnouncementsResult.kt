/*
 * Results the interactor emits and the view model reduces: a loaded announcement, nothing to show,
 * or an error from dismissing.
 */
package com.vallelix.viewmodel.platformannouncement

import com.vallelix.module.data.model.domain.PlatformAnnouncementModel

sealed class PlatformAnnouncementsResult {
    data class Error(val error: Throwable) : PlatformAnnouncementsResult()
    data class DataLoaded(val platformAnnouncementModel: PlatformAnnouncementModel) : PlatformAnnouncementsResult()
    object NoAnnouncement : PlatformAnnouncementsResult()
}
