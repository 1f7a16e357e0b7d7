/*
 * Maps each event response to a message RSVP status. ATTEND becomes YES and DECLINE becomes NO,
 * while MAYBE and UNSPECIFIED keep their names; being private, it is visible only in this file.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.HasEventModel

private fun HasEventModel.EventResponse.toLegacyStatus(): MessageResponse.RsvpStatus = when (this) {
    HasEventModel.EventResponse.ATTEND -> MessageResponse.RsvpStatus.YES
    HasEventModel.EventResponse.MAYBE -> MessageResponse.RsvpStatus.MAYBE
    HasEventModel.EventResponse.DECLINE -> MessageResponse.RsvpStatus.NO
    HasEventModel.EventResponse.UNSPECIFIED -> MessageResponse.RsvpStatus.UNSPECIFIED
}
