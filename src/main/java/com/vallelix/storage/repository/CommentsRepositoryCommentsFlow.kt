/*
 * Adapts a Unit trigger flow into a flow of raw comments for one parentEid. Each collect
 * subscribes upstream with a CommentsRepositoryCommentsCollector, which rereads the DB on every
 * signal and emits the comments reversed.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.MessageResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommentsRepositoryCommentsFlow(
    private val upstream: Flow<Unit>,
    private val repository: CommentsRepository,
    private val parentEid: String,
) : Flow<List<MessageResponse>> {
    override suspend fun collect(collector: FlowCollector<List<MessageResponse>>) {
        upstream.collect(
            CommentsRepositoryCommentsCollector(
                collector,
                repository,
                parentEid
            )
        )
    }
}
