/*
 * Builds the text for reply alerts. The alert type picks a string resource from
 * AlertsStringProvider and decides which body is quoted. The number of originators then decides
 * how many arguments go into that string. Any other alert type, or an alert with no originators,
 * gives null, which AlertFormatter replaces with its unknown-alert text.
 */
package com.vallelix.feature.alerts.formatter

import android.content.Context
import android.text.SpannableString
import com.vallelix.extensions.toBold
import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.module.data.model.api.response.AlertResponse.AlertType.NEW_REPLY_IN_THREAD
import com.vallelix.module.data.model.api.response.AlertResponse.AlertType.NEW_REPLY_IN_UPDATE
import com.vallelix.util.SpannableStringFormatter

class CommentRepliesAlertFormatter(
    private val spannableStringFormatter: SpannableStringFormatter,
    private val provider: AlertsStringProvider,
    private val context: Context
) {
    fun getAlertText(alert: AlertResponse): SpannableString? {
        val alertText: String
        val body: String?
        when (alert.alertType) {
            NEW_REPLY_IN_UPDATE -> {
                // For replies in an update, the resource depends on both the embedded message type
                // and numOriginators, and the quoted body is the message's own body.
                alertText = context.resources.getString(provider.getReplyInUpdateId(alert.embedded?.message?.messageType, alert.numOriginators))
                body = alert.embedded?.message?.body
            }
            NEW_REPLY_IN_THREAD -> {
                alertText = context.resources.getString(provider.getReplyInThreadId(alert.numOriginators))
                // For thread replies, the quoted body is that of the parent comment, not the reply
                // itself.
                body = alert.embedded?.comment?.embedded?.parentComment?.body
            }
            else -> return null
        }

        val sneakyList = alert.embedded?.originators
        val firstOriginator = sneakyList?.getOrNull(0)?.fullName
        val secondOriginator = sneakyList?.getOrNull(1)?.fullName
        return when (sneakyList?.size) {
            // A null list and an empty list both give null; an entry without a fullName is passed
            // on as a null argument rather than skipped.
            null, 0 -> null
            // Three and more originators use the "first name and N others" form.
            in 3..Int.MAX_VALUE -> {
                // For example, four originators pass the first name in bold, then "3", then the
                // body; the count covers everyone but the first, the second included.
                spannableStringFormatter.formatSpannableString(
                    alertText,
                    firstOriginator?.toBold(),
                    (sneakyList!!.size - 1).toString(),
                    body
                )
            }
            2 -> spannableStringFormatter.formatSpannableString(
                alertText,
                firstOriginator?.toBold(),
                secondOriginator?.toBold(),
                body
            )
            1 -> spannableStringFormatter.formatSpannableString(
                alertText,
                firstOriginator?.toBold(),
                body
            )
            else -> null
        }
    }
}
