/*
 * Both actions carry a network ID. Subscribe also carries an optional feature ID and a
 * new-announcement flag.
 */
package com.vallelix.feature.featureannouncements

sealed class FeatureAnnouncementsAction {
    data class Subscribe(val networkEid: String, val featureEid: String?, val isNewAnnouncement: Boolean) : FeatureAnnouncementsAction()
    data class MarkAsRead(val networkEid: String) : FeatureAnnouncementsAction()
}
