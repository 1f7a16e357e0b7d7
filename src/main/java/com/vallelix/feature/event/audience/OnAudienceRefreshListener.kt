/*
 * Callback that reports a refreshed member count for one RSVP status.
 */
package com.vallelix.feature.event.audience

import com.vallelix.module.data.model.api.response.MessageResponse.RsvpStatus

interface OnAudienceRefreshListener {
    fun onRefresh(rsvpFilter: RsvpStatus, attendingCount: Int)
}
