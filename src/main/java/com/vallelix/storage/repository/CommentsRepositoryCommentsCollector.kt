package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.MessageResponse
import kotlinx.coroutines.flow.FlowCollector

/***
 * This is the collector for getCommentsFlow.
 * Once there's a db trigger, this class will be called and it will emit the comments from
 * the db
 */
class CommentsRepositoryCommentsCollector(
    private val collector: FlowCollector<List<MessageResponse>>,
    private val repository: CommentsRepository,
    private val parentEid: String,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Each trigger runs a fresh database query for this parent, so nothing is cached between
        // emissions.
        val comments = repository.dbHandler.getComments(parentEid)

        // Reverse the order in which the DB returns the comments
        collector.emit(comments.reversed())
    }
}
