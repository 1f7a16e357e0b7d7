/*
 * Fetches one user's default event reminder settings from the settings service and stores the
 * response data in the repository under that user's id.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.SettingsService
import com.vallelix.module.data.model.api.response.EventRemindersResponse
import com.vallelix.storage.repository.DefaultEventRemindersRepository
import javax.inject.Inject

class LoadDefaultEventReminderSettingsUseCase @Inject constructor(
    private val defaultEventRemindersRepository: DefaultEventRemindersRepository,
    private val settingsService: SettingsService
) {
    suspend fun execute(userEid: String) {
        val defaultEventRemindersSettings: EventRemindersResponse = settingsService.getDefaultEventReminderSettings(userEid)
        // If the service call throws, save is never reached and the stored settings stay as they
        // were.
        defaultEventRemindersRepository.save(userEid, defaultEventRemindersSettings.data)
    }
}
