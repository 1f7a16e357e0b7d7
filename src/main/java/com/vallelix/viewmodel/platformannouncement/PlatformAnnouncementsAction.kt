/*
 * Subscribe starts watching the announcement; DismissAnnouncement asks to dismiss it.
 */
package com.vallelix.viewmodel.platformannouncement

sealed class PlatformAnnouncementsAction {
    object Subscribe : PlatformAnnouncementsAction()
    object DismissAnnouncement : PlatformAnnouncementsAction()
}
