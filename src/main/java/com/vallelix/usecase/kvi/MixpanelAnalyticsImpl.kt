/*
 * Gates Mixpanel opt-in, opt-out, reset, event tracking and flushing on the MixPanel model saved
 * by init. Init must run first, since the other overrides do nothing while that model is null.
 * Most calls fetch the shared Mixpanel instance and lock on it, so the opt state they check cannot
 * change before they act. A flag in shared storage records whether this code last opted in, which
 * lets opt-out and reset still reach the SDK after tracking has been disabled.
 */
package com.vallelix.usecase.kvi

import android.content.Context
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.vallelix.Environment
import com.vallelix.extensions.toJSONObject
import com.vallelix.util.SharedStorageUtils
import org.json.JSONObject
import javax.inject.Inject

class MixpanelAnalyticsImpl @Inject constructor(
    private val environment: Environment,
    private val mixpanelContext: MixpanelContext,
    private val context: Context,
    private val sharedStorageUtils: SharedStorageUtils
) : Analytics {

    /**
     * Set only by init with a MixPanel model.
     */
    private var trackingModel: TrackingModel.MixPanel? = null

    override fun init(trackingModel: TrackingModel) {
        // Other model types are ignored and leave any earlier MixPanel model in place.
        if (trackingModel !is TrackingModel.MixPanel) return
        this.trackingModel = trackingModel
        if (trackingModel.isTrackingEnabled) {
            val mixpanel = getMixpanelInstance()
            synchronized(mixpanel) {
                if (trackingModel.shouldTrack) {
                    val trackingId = trackingModel.trackingId
                    // Opt-in also runs when the distinct id differs from trackingId. For example,
                    // switching from user A to user B re-identifies even though tracking is
                    // already opted in.
                    if (mixpanel.hasOptedOutTracking() ||
                        mixpanel.distinctId != trackingId
                    ) {
                        optInTracking(mixpanel, trackingId, trackingModel)
                    }
                } else if (!mixpanel.hasOptedOutTracking()) {
                    optOutOfTracking(mixpanel)
                }
            }
        } else {
            ensureOptedOut()
        }
    }

    override fun clearAll() {
        // Before init there is no model, so nothing is reset or opted out.
        val isTrackingEnabled = trackingModel?.isTrackingEnabled ?: return
        // The stored flag lets data from an earlier opt-in be reset even when tracking is now
        // disabled.
        if (isTrackingEnabled || sharedStorageUtils.isMixpanelTrackingEnabled()) {
            val mixpanel = getMixpanelInstance()
            synchronized(mixpanel) {
                mixpanel.reset()
            }
        }
        if (!isTrackingEnabled) {
            ensureOptedOut()
        }
    }

    override fun logEvent(event: Event, isPremium: Boolean) {
        if (trackingModel?.isTrackingEnabled == true) {
            val mixpanel = getMixpanelInstance()
            synchronized(mixpanel) {
                if (!mixpanel.hasOptedOutTracking()) {
                    // Event kinds other than Test and SimpleEvent are dropped without tracking.
                    when (event) {
                        is Event.Test -> mixpanel.track("test")
                        is Event.SimpleEvent -> mixpanel.track(
                            event.name,
                            event.properties?.toJSONObject()
                        )
                        else -> {}
                    }
                }
            }
        }
    }

    override fun sendEvents() {
        if (trackingModel?.isTrackingEnabled == true) {
            val mixpanel = getMixpanelInstance()
            synchronized(mixpanel) {
                if (!mixpanel.hasOptedOutTracking()) {
                    mixpanel.flush()
                }
            }
        }
    }

    private fun getMixpanelInstance(): MixpanelAPI {
        return MixpanelAPI.getInstance(context, mixpanelContext.token, false)
    }

    private fun optOutOfTracking(mixpanel: MixpanelAPI) {
        mixpanel.optOutTracking()
        sharedStorageUtils.storeMixpanelTrackingEnabled(false)
    }

    /**
     * The enabled flag is stored last, so later disabled states know an opt-out is still due.
     */
    private fun optInTracking(mixpanel: MixpanelAPI, trackingId: String?, item: TrackingModel.MixPanel) {
        mixpanel.optInTracking(trackingId)
        mixpanel.identify(trackingId)
        mixpanel.registerSuperProperties(getSuperProperties(item.properties))
        sharedStorageUtils.storeMixpanelTrackingEnabled(true)
    }

    private fun ensureOptedOut() {
        // The SDK is touched only after a recorded opt-in. Opting out stores false, so repeated
        // calls skip it.
        if (sharedStorageUtils.isMixpanelTrackingEnabled()) {
            val mixpanel = getMixpanelInstance()
            if (!mixpanel.hasOptedOutTracking()) {
                optOutOfTracking(mixpanel)
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun getSuperProperties(additionalSuperProperties: Map<String, String>?): JSONObject {
        val props = JSONObject()
        // Caller entries go in first, so a key that matches a fixed super property below is
        // overwritten by the fixed value.
        additionalSuperProperties?.forEach {
            props.put(it.key, it.value)
        }
        props.put(SuperProperties.WHITE_LABEL_APP_NAME.property, "sample_production")
        props.put(SuperProperties.APP_VERSION.property, "8.11.15 (575)")
        props.put(SuperProperties.PLATFORM.property, "Android")
        props.put(SuperProperties.API_VERSION.property, "2024.1.2")
        props.put(SuperProperties.ENVIRONMENT.property, environment.name)
        return props
    }
}
