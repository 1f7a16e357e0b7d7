/*
 * Marks every alert of a network as read in a single repository call.
 */
package com.vallelix.feature.alerts.usecase

import com.vallelix.storage.repository.alert.AlertRepository
import javax.inject.Inject

class MarkAlertsReadUseCase @Inject constructor(private val alertRepository: AlertRepository) {

    fun markAlertsRead(networkEid: String) {
        alertRepository.markAllAlertsRead(networkEid)
    }
}
