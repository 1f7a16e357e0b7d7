/*
 * A flow over one poll's answers. Collecting it collects the repository's shared map flow and
 * hands every map to a collector that picks out this poll's list.
 */
package com.vallelix.storage.repository.poll

import com.vallelix.module.data.model.domain.AnswerModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

internal class AnswersRepositoryFlow(
    private val source: SharedFlow<ConcurrentHashMap<String, List<AnswerModel>>>,
    private val pollEid: String,
) : Flow<List<AnswerModel>> {

    override suspend fun collect(
        collector: FlowCollector<List<AnswerModel>>,
    ) {
        // Runs until cancelled, since a shared flow never completes.
        source.collect(
            AnswersRepositoryFlowCollector(
                collector = collector,
                pollEid = pollEid,
            ),
        )
    }
}
