package com.vallelix.feature.alerts.usecase

import com.vallelix.module.data.model.api.response.AlertResponse
import com.vallelix.storage.repository.alert.AlertRepository
import java.time.format.DateTimeFormatter
import javax.inject.Inject

/**
 * Loads a page of alerts older than lastAlert (the newest page when null); reachedEnd when the
 * page came back shorter than asked.
 */
class GetAlertsUseCase @Inject constructor(private val alertRepository: AlertRepository) {

    interface Listener {
        fun onSuccess(alerts: List<AlertResponse>, reachedEnd: Boolean)

        fun onFailure(t: Throwable)
    }

    fun getAlerts(networkEid: String, lastAlert: AlertResponse?, limit: Int, listener: Listener) {
        // Null when there is no lastAlert or it has no created date; both ask for the newest page.
        val dateBefore = lastAlert?.created?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        alertRepository.getAlerts(
            networkEid,
            dateBefore,
            limit,
            { alerts -> listener.onSuccess(alerts, alerts.size < limit) },
            { error -> listener.onFailure(error) }
        )
    }
}
