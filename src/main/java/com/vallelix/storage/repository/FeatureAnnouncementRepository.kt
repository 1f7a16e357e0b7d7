/*
 * Keeps feature announcements in memory: one set of most recent announcements, and lists keyed by
 * network eid. Each store is a SharedFlow with a replay of one, so a new collector gets the latest
 * value but nothing before the first save. The keyed lists live in one ConcurrentHashMap that is
 * changed in place and emitted again after each write. The per-eid flows map that emission down to
 * one key.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.FeatureAnnouncementResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FeatureAnnouncementRepository @Inject constructor() {
    private val mostRecentAnnouncementStorage = MutableSharedFlow<Set<FeatureAnnouncementResponse>>(replay = 1, extraBufferCapacity = 1)
    /**
     * This map is emitted by reference, so collectors read whatever it holds when they run.
     */
    private val announcementsMap = ConcurrentHashMap<String, List<FeatureAnnouncementResponse>>()
    private val announcementsStorage = MutableSharedFlow<ConcurrentHashMap<String, List<FeatureAnnouncementResponse>>>(replay = 1, extraBufferCapacity = 1)

    fun getMostRecentAnnouncementFlow(): Flow<Set<FeatureAnnouncementResponse>> = mostRecentAnnouncementStorage.asSharedFlow()

    val mostRecentAnnouncementFlow: Flow<Set<FeatureAnnouncementResponse>>
        /**
         * JvmName keeps this getter from clashing on the JVM with the
         * getMostRecentAnnouncementFlow function.
         */
        @JvmName("mostRecentAnnouncementFlow") get() = getMostRecentAnnouncementFlow()

    fun saveMostRecentAnnouncement(announcements: List<FeatureAnnouncementResponse>?) {
        // Null becomes an empty set, and duplicates collapse by equals.
        mostRecentAnnouncementStorage.tryEmit(announcements?.toSet() ?: emptySet())
    }

    fun getAnnouncementsFlow(networkEid: String): Flow<List<FeatureAnnouncementResponse>> =
        announcementsStorage.map { it[networkEid] ?: emptyList() }

    fun saveAnnouncements(networkEid: String, announcements: List<FeatureAnnouncementResponse>) {
        announcementsMap[networkEid] = announcements
        announcementsStorage.tryEmit(announcementsMap)
    }

    fun addAnnouncements(networkEid: String, announcements: List<FeatureAnnouncementResponse>) {
        val existing = announcementsMap[networkEid] ?: emptyList()
        // Appends without removing duplicates: existing A plus A and B gives A, A, B.
        val updatedAnnouncements = existing + announcements
        announcementsMap[networkEid] = updatedAnnouncements
        announcementsStorage.tryEmit(announcementsMap)
    }

    fun getAnnouncementsByEidFlow(networkEid: String, featureEid: String): Flow<FeatureAnnouncementResponse?> =
        announcementsStorage.map { announcements ->
            announcements[networkEid]?.firstOrNull { it.eid == featureEid }
        }

}
