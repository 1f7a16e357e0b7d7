/*
 * Wraps the service's mark-as-read call in a cold flow, so the service is called only when the
 * flow is collected, and Unit is emitted only if that call returns without throwing.
 */
package com.vallelix.feature.featureannouncements

import com.vallelix.api.webservice.AnnouncementsService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class MarkFeatureAnnouncementAsReadUseCase @Inject constructor(
    private val announcementsService: AnnouncementsService
) {
    fun execute(
        networkEid: String,
        featureEid: String
    ): Flow<Unit> = flow {
        announcementsService.markAsRead(networkEid, featureEid)
        emit(Unit)
    }
}
