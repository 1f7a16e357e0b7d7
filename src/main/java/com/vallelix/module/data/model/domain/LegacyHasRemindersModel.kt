/*
 * Reminders from end-user metadata, keeping only minutesBefore; no metadata or no reminders gives
 * null, not an empty list.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasRemindersModel(message: MessageResponse) : HasRemindersModel,
    MessageModel by LegacyMessageModel(message) {
    override val reminders: List<ReminderModel>? = message.endUserMetadata?.reminders?.map { ReminderModel(it.minutesBefore) }
}
