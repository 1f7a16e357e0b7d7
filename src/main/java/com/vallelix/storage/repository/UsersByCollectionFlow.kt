/*
 * Adapts an untyped trigger flow into a flow of user lists: each collect call wraps the downstream
 * collector in a UsersByCollectionFlowCollector bound to the repository and collection id.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UsersByCollectionFlow(
    private val thisUnsafeTransform: Flow<*>,
    private val repository: UserRepository,
    private val collectionEid: String
) : Flow<List<UserModel>> {

    override suspend fun collect(collector: FlowCollector<List<UserModel>>) {
        thisUnsafeTransform.collect(
            UsersByCollectionFlowCollector(collector, repository, collectionEid)
        )
    }
}
