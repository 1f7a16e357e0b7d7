/*
 * Keeps one platform announcement in the database handler and exposes it as an Optional, either
 * read once or as a Flow that re-reads on the PlatformAnnouncement trigger. dismiss builds on save
 * by rewriting the stored announcement.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.PlatformAnnouncementModel
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PlatformAnnouncementRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger
) {

    /**
     * Each trigger emission reuses getPlatformAnnouncement. distinctUntilChanged suppresses a
     * re-read equal to the last one, so a trigger that changed nothing emits nothing.
     */
    fun getPlatformAnnouncementFlow(): Flow<Optional<PlatformAnnouncementModel>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.PlatformAnnouncement)
            .map { getPlatformAnnouncement() }
            .distinctUntilChanged()

    fun getPlatformAnnouncement(): Optional<PlatformAnnouncementModel> {
        return dbHandler.getPlatformAnnouncement().toOptional()
    }

    /**
     * Returns null without writing when no announcement is stored. Otherwise it saves a copy that
     * keeps every field but sets isDismissed to true, and returns Unit.
     */
    fun dismiss(): Unit? =
        dbHandler.getPlatformAnnouncement()?.let { currentAnnouncement ->
            save(currentAnnouncement.copy(isDismissed = true))
        }

    fun clear() {
        dbHandler.clearPlatformAnnouncement()
    }

    fun save(platformAnnouncement: PlatformAnnouncementModel) {
        dbHandler.savePlatformAnnouncement(platformAnnouncement)
    }
}
