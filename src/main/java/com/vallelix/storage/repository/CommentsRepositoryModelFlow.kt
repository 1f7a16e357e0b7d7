/*
 * Wraps a flow of MessageResponse lists so that collecting it yields CommentModel lists. Each
 * upstream emission is converted by CommentsRepositoryModelCollector as it arrives.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.CommentModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommentsRepositoryModelFlow(
    private val upstream: Flow<List<MessageResponse>>,
) : Flow<List<CommentModel>> {
    override suspend fun collect(collector: FlowCollector<List<CommentModel>>) {
        upstream.collect(
            CommentsRepositoryModelCollector(collector)
        )
    }
}
