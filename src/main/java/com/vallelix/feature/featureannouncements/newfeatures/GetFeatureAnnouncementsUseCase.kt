/*
 * Fetches one page of announcements for a network from the service, stores it in the repository
 * and emits whether more pages may follow. The first page (offset 0) goes through
 * saveAnnouncements and later pages through addAnnouncements. A missing embedded list is stored as
 * an empty list.
 */
package com.vallelix.feature.featureannouncements.newfeatures

import com.vallelix.api.webservice.AnnouncementsService
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class GetFeatureAnnouncementsUseCase @Inject constructor(
    private val announcementRepository: FeatureAnnouncementRepository,
    private val announcementsService: AnnouncementsService
) {
    fun execute(
        networkEid: String,
        offset: Int = 0,
        count: Int = 20
    ): Flow<Boolean> = flow {
        val announcementsResponse = announcementsService.getAnnouncements(
            networkEid,
            count,
            offset,
            "announcements"
        )
        if (offset == 0) {
            announcementRepository.saveAnnouncements(
                networkEid,
                announcementsResponse.embedded?.announcements ?: emptyList()
            )
        } else {
            announcementRepository.addAnnouncements(
                networkEid,
                announcementsResponse.embedded?.announcements ?: emptyList()
            )
        }
        // A full page means more announcements may be available
        emit(count == announcementsResponse.embedded?.announcements?.size)
    }
}
