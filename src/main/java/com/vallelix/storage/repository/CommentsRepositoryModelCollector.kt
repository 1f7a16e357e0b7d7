/*
 * Maps each MessageResponse list to CommentModel through fromLegacyMessage, keeping order and
 * size, and forwards the result. An empty list is emitted as an empty list.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.CommentModel
import kotlinx.coroutines.flow.FlowCollector

class CommentsRepositoryModelCollector(
    private val collector: FlowCollector<List<CommentModel>>,
) : FlowCollector<List<MessageResponse>> {
    override suspend fun emit(value: List<MessageResponse>) {
        val commentModels = value.map { comment -> CommentModel.fromLegacyMessage(comment) }
        collector.emit(commentModels)
    }
}
