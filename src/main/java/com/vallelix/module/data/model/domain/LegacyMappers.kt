/*
 * Converts legacy response values into domain types.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Maps RSVP statuses one to one onto event responses, e.g. YES to ATTEND and NO to DECLINE; null
 * stays null.
 */
fun MessageResponse.RsvpStatus?.fromLegacy(): HasEventModel.EventResponse? = when (this) {
    MessageResponse.RsvpStatus.YES -> HasEventModel.EventResponse.ATTEND
    MessageResponse.RsvpStatus.MAYBE -> HasEventModel.EventResponse.MAYBE
    MessageResponse.RsvpStatus.NO -> HasEventModel.EventResponse.DECLINE
    MessageResponse.RsvpStatus.UNSPECIFIED -> HasEventModel.EventResponse.UNSPECIFIED
    null -> null
}

/**
 * Picks the domain factory by messageType; page and page_fake share PageModel, and any unlisted
 * type gives null.
 */
fun MessageResponse.fromLegacy(): MessageModel? = when (messageType) {
    "update" -> UpdateModel.fromLegacyMessage(this)
    "news" -> NewsModel.fromLegacyMessage(this)
    "poll" -> PollModel.fromLegacyMessage(this)
    "task" -> TaskModel.fromLegacyMessage(this)
    "event" -> EventModel.fromLegacyMessage(this)
    "page", "page_fake" -> PageModel.fromLegacyMessage(this)
    "comment" -> CommentModel.fromLegacyMessage(this)
    "app_update" -> AppUpdateModel.fromLegacyMessage(this)
    else -> null
}
