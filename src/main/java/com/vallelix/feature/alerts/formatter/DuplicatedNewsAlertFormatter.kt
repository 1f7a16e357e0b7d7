/*
 * Formats news-duplication alerts by choosing the success or failure string resource from the
 * alert type and inserting the embedded message title in bold; any other type gives null.
 */
package com.vallelix.feature.alerts.formatter

import android.content.Context
import android.text.SpannableString
import androidx.annotation.StringRes
import com.vallelix.extensions.toBold
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.module.data.model.api.response.AlertResponse.AlertType.DUPLICATED_NEWS_FAILED
import com.vallelix.module.data.model.api.response.AlertResponse.AlertType.DUPLICATED_NEWS_SUCCESS
import com.vallelix.util.SpannableStringFormatter
import nl.vallelix.ritualsconnect.R

class DuplicatedNewsAlertFormatter(
    private val spannableStringFormatter: SpannableStringFormatter,
    private val context: Context
) {
    fun getAlertText(alert: AlertResponse): SpannableString? {
        // A missing message or title becomes an empty string, so both known types still produce
        // text, with an empty bold title.
        val messageTitle: String = alert.embedded?.message?.title ?: ""
        return when (alert.alertType) {
            DUPLICATED_NEWS_SUCCESS -> {
                return getDuplicationMessage(R.string.ALERT_NEWS_DUPLICATION_SUCCEEDED, messageTitle)
            }
            DUPLICATED_NEWS_FAILED -> {
                return getDuplicationMessage(R.string.ALERT_NEWS_DUPLICATION_FAILED, messageTitle)
            }
            else -> return null
        }
    }

    /**
     * Shared by both outcomes: it loads the given resource and passes the bold title as its single
     * format argument.
     */
    private fun getDuplicationMessage(@StringRes stringRes: Int, messageTitle: String): SpannableString {
        return spannableStringFormatter.formatSpannableString(
            context.resources.getString(stringRes),
            messageTitle.toBold()
        )
    }
}
