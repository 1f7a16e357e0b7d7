/*
 * Marks one alert of a network as read through AlertRepository.
 */
package com.vallelix.feature.alerts.usecase

import com.vallelix.storage.repository.alert.AlertRepository
import javax.inject.Inject

class MarkAlertReadUseCase @Inject constructor(private val alertRepository: AlertRepository) {

    /**
     * Returns nothing, so the caller learns of no success or failure here.
     */
    fun markAlertRead(networkEid: String, alertEid: String) {
        alertRepository.markAlertRead(networkEid, alertEid)
    }
}
