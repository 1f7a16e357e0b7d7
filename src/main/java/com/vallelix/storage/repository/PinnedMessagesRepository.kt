/*
 * Exposes the pinned messages of one container as a Flow and stores replacement lists for them.
 * The database handler holds the data, and the Global update trigger tells collectors to reload.
 */
package com.vallelix.storage.repository

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.fromLegacy
import com.vallelix.storage.IDBHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import javax.inject.Inject

class PinnedMessagesRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    fun getAllMessagesFlow(containerEid: String): Flow<List<MessageModel>> {
        // The flow listens to the Global index, so any Global trigger re-reads this container's
        // list, not only one for this container. Entries that fromLegacy maps to null are dropped.
        // flowOn runs the read and the comparison on the IO dispatcher.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global).map {
            dbHandler.getPinnedMessagesByContainer(containerEid).mapNotNull { it.fromLegacy() }
        }.distinctUntilChanged()
            .flowOn(ioDispatcher)
    }

    suspend fun savePinnedMessages(
        containerEid: String?,
        list: List<MessageResponse>?
    ) {
        // The trigger fires after the save, so collectors that re-read on it see the new list.
        // Both nullable arguments are passed through unchanged.
        withContext(ioDispatcher) {
            dbHandler.savePinnedMessages(list, containerEid)
            dbUpdateTrigger.trigger(DBUpdateTriggerIndex.Global)
        }
    }
}
