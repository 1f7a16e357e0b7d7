package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.UserModel
import kotlin.concurrent.read
import kotlinx.coroutines.flow.FlowCollector

/**
 * On every upstream emission, reads the users of one collection from the repository and passes
 * them on; eids with no stored user are dropped.
 */
class UsersByCollectionFlowCollector(
    private val collector: FlowCollector<List<UserModel>>,
    private val repository: UserRepository,
    private val collectionEid: String
) : FlowCollector<Any?> {

    /**
     * The upstream value only marks a change; it is never read.
     */
    override suspend fun emit(value: Any?) {
        // The read lock keeps the eid list and user map consistent. The emit runs after the lock
        // is released.
        val users = repository.collectionsLock.read {
            (repository.usersCollectionMap[collectionEid] ?: emptyList()).mapNotNull { repository.usersMap[it] }
        }
        collector.emit(users)
    }
}
