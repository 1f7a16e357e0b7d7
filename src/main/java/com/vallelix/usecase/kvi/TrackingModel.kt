/*
 * Holds per-provider tracking settings: MixPanel carries the opt-in choice, enable switch,
 * identity and extra super properties, while Firebase carries user and network identifiers.
 */
package com.vallelix.usecase.kvi

sealed class TrackingModel {
    data class MixPanel(
        val shouldTrack: Boolean,
        val isTrackingEnabled: Boolean,
        val trackingId: String?,
        val properties: Map<String, String>?
    ) : TrackingModel()

    data class Firebase(
        val userEid: String,
        val networkEid: String,
        val networkName: String,
        val developmentOnly: Boolean,
    ) : TrackingModel()
}
