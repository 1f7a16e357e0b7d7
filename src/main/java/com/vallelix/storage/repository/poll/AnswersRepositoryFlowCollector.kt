/*
 * Narrows each emitted map to the answers of one poll.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.module.data.model.domain.AnswerModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector

internal class AnswersRepositoryFlowCollector(
    private val collector: FlowCollector<List<AnswerModel>>,
    private val pollEid: String,
) : FlowCollector<ConcurrentHashMap<String, List<AnswerModel>>> {

    override suspend fun emit(
        value: ConcurrentHashMap<String, List<AnswerModel>>,
    ) {
        // Fires on every map change, even changes to other polls, so the same list can arrive
        // again. A missing eid emits an empty list rather than nothing.
        value.get(
            pollEid,
        )?.let { answers ->
            collector.emit(answers)
        } ?: collector.emit(emptyList())
    }
}
