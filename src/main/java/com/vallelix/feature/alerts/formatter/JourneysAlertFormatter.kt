/*
 * Formats journey-enrolment alerts with the journey title in bold, falling back to a fixed string
 * when there is no title.
 */
package com.vallelix.feature.alerts.formatter

import android.content.Context
import android.text.SpannableString
import com.vallelix.extensions.toBold
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.util.SpannableStringFormatter
import nl.vallelix.ritualsconnect.R

class JourneysAlertFormatter(
    private val spannableStringFormatter: SpannableStringFormatter,
    private val context: Context
) {
    fun getAlertText(alert: AlertResponse): SpannableString {
        val journeyTitle: String? = alert.embedded?.journey?.title

        // A null, empty or whitespace-only title takes the fallback, so the formatted string never
        // gets a blank title.
        if (journeyTitle.isNullOrBlank()) {
            return SpannableString(context.resources.getString(R.string.ALERT_NEW_JOURNEY_FALLBACK))
        }

        return spannableStringFormatter.formatSpannableString(
            context.resources.getString(R.string.ALERT_NEW_JOURNEY),
            journeyTitle.toBold()
        )
    }
}
