/*
 * Forwards Firebase-specific tracking to FirebaseAnalytics: init sets the user id and network
 * properties from a TrackingModel.Firebase, logEvent records only Event.Login, and both pass
 * through the development-only gate in skipTrack.
 */
package com.vallelix.usecase.kvi

import com.google.firebase.analytics.FirebaseAnalytics
import com.vallelix.Environment
import com.vallelix.EnvironmentType
import javax.inject.Inject

class FirebaseAnalyticsImpl @Inject constructor(
    private val environment: Environment,
    private val firebaseAnalytics: FirebaseAnalytics
) : Analytics {

    override fun init(trackingModel: TrackingModel) {
        (trackingModel as? TrackingModel.Firebase)?.let {
            if (skipTrack(it.developmentOnly)) return
            firebaseAnalytics.setUserId(it.userEid)
            firebaseAnalytics.setUserProperty(USER_PROPERTY_NETWORK_ID, it.networkEid)
            firebaseAnalytics.setUserProperty(USER_PROPERTY_NETWORK_NAME, it.networkName)
        }
    }

    override fun clearAll() {
        firebaseAnalytics.resetAnalyticsData()
    }

    /**
     * No-op; this class holds no pending events.
     */
    override fun sendEvents() {
    }

    override fun logEvent(event: Event, developmentOnly: Boolean) {
        if (skipTrack(developmentOnly)) return

        when (event) {
            is Event.Login -> firebaseAnalytics.logEvent("login", null)
            else -> {}
        }
    }

    /**
     * True only for development-only calls outside DEVELOPMENT: developmentOnly=true in a
     * non-development environment skips, while developmentOnly=false always tracks.
     */
    private fun skipTrack(developmentOnly: Boolean) = developmentOnly && environment.type != EnvironmentType.DEVELOPMENT

    companion object {
        private const val USER_PROPERTY_NETWORK_ID = "network_id"
        private const val USER_PROPERTY_NETWORK_NAME = "network_name"
    }
}
