/*
 * Replaces the reminders of a stored message before the server confirms them, and writes the
 * earlier reminders back if the request throws. Work starts only when the returned Flow is
 * collected. The first stage reads the old list. The second stage writes the new list locally,
 * sends it, and emits a single Unit.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.MessageResponse.Reminder
import com.vallelix.module.data.model.domain.ReminderModel
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class SetEventRemindersUseCase @Inject constructor(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler,
) {
    fun execute(
        networkEid: String,
        messageEid: String,
        reminders: List<ReminderModel>,
    ): Flow<Unit> = flow {
        // The stored reminders, kept to restore on failure; a missing message or metadata gives an
        // empty list.
        emit(dbHandler.getMessage(messageEid)?.endUserMetadata?.reminders.orEmpty())
    }.map { oldReminders ->
        setReminderLocally(messageEid, reminders.map { Reminder(it.minutesBefore) })
        try {
            messageService.setEventReminder(networkEid, messageEid, SetEventRemindersRequest(reminders))
        } catch (e: Exception) {
            // restore the previous reminders when the request fails, then pass the error on
            setReminderLocally(messageEid, oldReminders)
            // Rethrowing after the rollback makes the collected Flow fail with the original
            // exception.
            throw e
        }
        Unit
    }

    private fun setReminderLocally(
        messageEid: String,
        newReminders: List<Reminder>,
    ) {
        dbHandler.addMessage(
            dbHandler.getMessage(messageEid).apply {
                // The safe calls leave the stored record as it was when the message or its
                // metadata is missing.
                this?.endUserMetadata?.reminders = newReminders
            },
        )
    }
}
