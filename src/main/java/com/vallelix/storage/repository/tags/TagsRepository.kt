package com.vallelix.storage.repository.tags

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.TagResponse
import com.vallelix.module.data.model.domain.TagModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TagsRepository @Inject constructor(
    protected val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    fun getFlow(networkEid: String): Flow<List<TagModel>> {
        // distinctUntilChanged compares whole lists by equality, so a trigger that leaves the tags
        // unchanged emits nothing downstream; flowOn moves only the upstream trigger and queries,
        // not the collector.
        return dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Tags)
            .map { dbHandler.getTags(networkEid).map { TagResponse.toDomain(it) } }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)
    }
}
