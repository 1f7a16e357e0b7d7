/*
 * Builds the tracking consent prompt from string and drawable resources.
 */
package com.vallelix.ui.models.mappers

import android.content.Context
import com.vallelix.ui.models.TrackingConsentUiModel
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class TrackingConsentMapper @Inject constructor(private val context: Context) {

    /**
     * Each call reads the strings through the injected context, so they follow that context's
     * resources.
     */
    fun mapTrackingConsent() = TrackingConsentUiModel(
        title = context.getString(R.string.TRACKING_CONSENT_TITLE),
        description = context.getString(R.string.TRACKING_CONSENT_DESCRIPTION),
        iconId = R.drawable.ic_mixpanel_consent,
        positiveButtonText = context.getString(R.string.TRACKING_CONSENT_BUTTON_POSITIVE),
        negativeButtonText = context.getString(R.string.TRACKING_CONSENT_BUTTON_NEGATIVE)
    )
}
