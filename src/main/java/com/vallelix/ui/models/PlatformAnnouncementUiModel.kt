/*
 * Models platform announcements as a closed set of three kinds, each carrying an optional link and
 * whether the user can dismiss it.
 */
package com.vallelix.ui.models

import java.time.ZonedDateTime

sealed class PlatformAnnouncementUiModel(
    val isDismissible: Boolean,
    val linkUrl: String?,
) {
    /**
     * Only this kind is dismissible by default, and only it carries an announcement date.
     */
    class Maintenance(
        isDismissible: Boolean = true,
        linkUrl: String?,
        val announcementDate: ZonedDateTime,
    ) : PlatformAnnouncementUiModel(isDismissible, linkUrl)

    class OngoingMaintenance(
        isDismissible: Boolean = false,
        linkUrl: String?,
    ) : PlatformAnnouncementUiModel(isDismissible, linkUrl)

    class Outage(
        isDismissible: Boolean = false,
        linkUrl: String?,
    ) : PlatformAnnouncementUiModel(isDismissible, linkUrl)
}
