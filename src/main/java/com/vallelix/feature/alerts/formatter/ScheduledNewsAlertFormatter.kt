/*
 * Formats scheduled-news alerts by inserting the embedded message title in bold into a fixed
 * string. A missing title becomes an empty string, so this formatter never returns null.
 */
package com.vallelix.feature.alerts.formatter

import android.content.Context
import android.text.SpannableString
import com.vallelix.extensions.toBold
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.util.SpannableStringFormatter
import nl.vallelix.ritualsconnect.R

class ScheduledNewsAlertFormatter(
    private val spannableStringFormatter: SpannableStringFormatter,
    private val context: Context
) {
    fun getAlertText(alert: AlertResponse): SpannableString {
        return spannableStringFormatter.formatSpannableString(
            context.resources.getString(R.string.ALERT_SCHEDULED_NEWS_PUBLISHED),
            (alert.embedded?.message?.title ?: "").toBold()
        )
    }
}
