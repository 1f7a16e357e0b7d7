/*
 * Keeps poll drafts per eid in memory, using the same copy-and-emit state flow pattern as the
 * answers store.
 */
package com.vallelix.storage.repository.poll

import javax.inject.Inject
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import javax.inject.Singleton

@Singleton
class ComposePollRepository @Inject constructor() {

    private val storage = MutableStateFlow(
        ConcurrentHashMap<String, ComposePollModel>(),
    )

    fun save(pollEid: String, poll: ComposePollModel) {
        // A fresh map is emitted because the state flow ignores a value equal to its current one,
        // as the mutated live map would be.
        ConcurrentHashMap(storage.value).apply {
            put(pollEid, poll)
        }.also { copy ->
            storage.tryEmit(copy)
        }
    }

    fun get(pollEid: String): ComposePollModel {
        // An unknown eid yields a blank draft.
        return storage.value[pollEid] ?: ComposePollModel(eid = pollEid)
    }

    fun getFlow(pollEid: String): Flow<ComposePollModel> {
        // Null snapshots are dropped, so collectors see nothing until a draft for this eid has
        // been saved.
        return ComposePollRepositoryFlow(
            source = storage.asSharedFlow(),
            pollEid = pollEid,
        ).filterNotNull()
    }
}
