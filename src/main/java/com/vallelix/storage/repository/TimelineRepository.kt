/*
 * Turns database changes into a Flow of a container's domain messages. Each global trigger
 * emission re-queries the database, drops messages whose legacy conversion yields null, and passes
 * the list on only when it differs.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.fromLegacy
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import javax.inject.Inject

class TimelineRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
) {
    fun getTimelineFlow(eid: String, network: Boolean, isUserTimeline: Boolean): Flow<List<MessageModel>> {
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global).map {
            // isUserTimeline is inverted before being passed as the third query argument.
            dbHandler
                .getAllMessagesByContainer(eid, network, !isUserTimeline)
                .mapNotNull { it.fromLegacy() }
        }.distinctUntilChanged() // Using distinctUntilChanged to ensure the flow emits only when there's a change in data
    }
}
