/*
 * When and why an item was bubbled, with a count of recent commenters; the reason may be null.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

data class BubbleModel(
    val bubbled: Date,
    val numRecentCommenters: Int,
    val reason: Reason?
) {
    enum class Reason { NEW_COMMENT, DATE_TIME_CHANGE, LOCATION_CHANGED, DETAILS_CHANGED, POLL_ENDED }
}
