/*
 * Saves a network's default event reminders on the server, then writes the reminder list from the
 * server's response into the local repository. The stored copy therefore follows the response
 * rather than the input list.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.SettingsService
import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.EventReminderResponse
import com.vallelix.module.data.model.domain.ReminderModel
import com.vallelix.storage.repository.DefaultEventRemindersRepository
import javax.inject.Inject

class SetDefaultEventReminderUseCase @Inject constructor(
    private val settingsService: SettingsService,
    private val defaultEventRemindersRepository: DefaultEventRemindersRepository
) {
    suspend fun execute(networkEid: String, reminders: List<ReminderModel>) {
        val response = settingsService.setDefaultEventReminderSettings(networkEid, SetEventRemindersRequest(reminders))
        // Each returned reminder keeps only its minutesBefore and is stored with true, whatever
        // the request held.
        val eventReminders = response.data.reminders.map { EventReminderResponse(it.minutesBefore, true) }
        defaultEventRemindersRepository.update(networkEid, eventReminders)
    }
}
