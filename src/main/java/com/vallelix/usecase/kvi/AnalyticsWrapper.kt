/*
 * Fans every analytics call out to each injected Analytics provider, and itself implements
 * Analytics so callers hold one object. initialize builds a MixPanel model from feature toggles
 * and a stored tracking entry, then passes it through init to every provider.
 */
package com.vallelix.usecase.kvi

import com.vallelix.module.data.model.api.response.EndUserMetaDataResponse
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsWrapper @Inject constructor(
    private val providers: Set<@JvmSuppressWildcards Analytics>
) : Analytics {

    /**
     * Mixpanel follows the network's tracking toggle and the user's stored consent entry.
     */
    fun initialize(toggles: FeatureToggleModel, trackingEntry: EndUserMetaDataResponse.TrackingInfo.TrackingEntry) {
        init(
            TrackingModel.MixPanel(
                shouldTrack = trackingEntry.shouldTrack,
                isTrackingEnabled = toggles.trackingUsers,
                trackingId = trackingEntry.id,
                properties = trackingEntry.properties
            )
        )
    }

    /**
     * Every provider receives the same model; FirebaseAnalyticsImpl, for one, ignores models that
     * are not TrackingModel.Firebase.
     */
    override fun init(trackingModel: TrackingModel) {
        providers.forEach {
            it.init(trackingModel)
        }
    }

    /**
     * Each provider is flushed with sendEvents before its own clearAll runs.
     */
    override fun clearAll() {
        providers.forEach {
            it.sendEvents()
            it.clearAll()
        }
    }

    override fun logEvent(event: Event, developmentOnly: Boolean) {
        providers.forEach {
            it.logEvent(event, developmentOnly)
        }
    }

    override fun sendEvents() {
        providers.forEach {
            it.sendEvents()
        }
    }
}
