/*
 * Maps domain status and RSVP enums back to their message API counterparts, the reverse direction
 * of the response mappers.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

@SuppressWarnings("CyclomaticComplexMethod")
fun HasStatusModel.Status.toMessageStatus(): MessageResponse.Status? {
    return when (this) {
        HasStatusModel.Status.PUBLISHED -> MessageResponse.Status.PUBLISHED
        HasStatusModel.Status.SCHEDULED -> MessageResponse.Status.SCHEDULED
        HasStatusModel.Status.DRAFT -> MessageResponse.Status.DRAFT
        HasStatusModel.Status.DUPLICATED -> MessageResponse.Status.DUPLICATED
        HasStatusModel.Status.UNKNOWN -> null
    }
}

/**
 * Names differ between the layers: ATTEND becomes YES and DECLINE becomes NO. Every case maps, so
 * the result is never null.
 */
fun HasEventModel.EventResponse.toMessageRsvpStatus(): MessageResponse.RsvpStatus {
    return when (this) {
        HasEventModel.EventResponse.ATTEND -> MessageResponse.RsvpStatus.YES
        HasEventModel.EventResponse.MAYBE -> MessageResponse.RsvpStatus.MAYBE
        HasEventModel.EventResponse.DECLINE -> MessageResponse.RsvpStatus.NO
        HasEventModel.EventResponse.UNSPECIFIED -> MessageResponse.RsvpStatus.UNSPECIFIED
    }
}
